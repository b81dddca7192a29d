package edu.zalnefen.fishhook.util.conversation;

import edu.zalnefen.fishhook.app.GameState;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A scripted conversation partner loaded from XML. Questions are keyed by numeric id. The answered
 * and current lists hold ids, not Question objects.
 */
public class Bot {
    private Hashtable<Integer, Question> questions = new Hashtable<Integer, Question>();
    private String id;
    private String name;
    private String intro = "";  // static text to show at the beginning of the dialogue
    private String narration = "";
    private Vector<Integer> answeredQuestions = new Vector<Integer>();   // holds question ids that have been answered
    private Vector<Integer> currentQuestions = new Vector<Integer>(); // holds questions that can be asked
    private boolean talking = false;
    private boolean closed = false;
    
    @Override
	public boolean equals(Object obj) {
    	// Bots are equal when their ids match, regardless of state.
    	if (obj instanceof Bot && this.getId().equals(((Bot)obj).getId()))
    		return true;
    	else
    		return false;
    }

	/**
     * @return Returns the talking.
     */
    public boolean isTalking () {
        return talking;
    }

    public void setTalking () {
        this.talking = true;
    }
    /**
     * @return Returns the closed.
     */
    public boolean isClosed () {
        return closed;
    }
    /**
     * @param closed The closed to set.
     */
    public void setClosed (boolean closed) {
        this.closed = closed;
    }
    /**
     * @param question The question to add.
     */
    public void addQuestion (Question question) {
        // Question ids must be numeric strings; anything else makes Integer.valueOf throw
        // NumberFormatException.
        this.questions.put(Integer.valueOf(question.getId()), question);
    } 
    /**
     * Adds a question to the list of answered questions.  Question list
     * is used to display the conversation the player has with the bot. 
     * @param id
     */
    public void addAnsweredQuestion (Integer id) {
        this.answeredQuestions.add(id);
        // The argument is an Integer, so this is Vector.remove(Object) and removes by value, not
        // by index.
        currentQuestions.remove(id);
    }
    /**
     * Adds a question to the list of questions to ask.
     * @param id
     */
    public void addCurrentQuestion (Integer id) {
        int indexOfNewQuestion = currentQuestions.indexOf(id);
        // Duplicate ids are ignored, so a question is listed once.
        if (indexOfNewQuestion == -1)
            currentQuestions.add(id);
    }
    /**
     * @return Returns the current questions.
     */
    public Vector<String> getCurrentQuestions () {
    	Vector<String> retval = new Vector<String>();
        
        Enumeration<Integer> e = currentQuestions.elements();
        while (e.hasMoreElements()) {
        	Integer questionIdToAsk = currentQuestions.get(currentQuestions.indexOf(e.nextElement()));
        	Question questionToAsk = questions.get(questionIdToAsk);
        	// Ids with no loaded question are skipped.
        	if (questionToAsk != null)
        		retval.add(questionToAsk.getText());
        }
        
        return retval;
    }
    
    public String getCurrentNarration() {
    	// The bot's own narration is used until something is answered. After that, the narration
    	// comes from the most recently answered question.
    	if (answeredQuestions.size() == 0)
            return narration;
        
        Integer currentQuestionIndex = answeredQuestions.get(answeredQuestions.size() - 1);
        Question currentQuestion = questions.get(currentQuestionIndex);
        return currentQuestion.getNarration();
    }
    
    /**
     * @return Returns the current conversation between the bot and the player.
     */
    public String getCurrentConversation () {
    	StringBuffer retval = new StringBuffer();
        // The result is the intro followed by each answered question in blue, each followed by its
        // answer, in the order answered.
        retval.append(this.intro);
        
        Enumeration<Integer> e = answeredQuestions.elements();
        while (e.hasMoreElements()) {
        	Integer questionIdAsked = answeredQuestions.get(answeredQuestions.indexOf(e.nextElement()));
        	Question questionAsked = questions.get(questionIdAsked);
        	if (questionAsked != null) {
        		retval.append("<p style='color:blue'>" + questionAsked.getText() + "</p>");
        		retval.append(questionAsked.getAnswer());
        	}
        }
        
        return retval.toString();
    }
    
	public void ask(String sQuestionToAsk) {
		Question questionToAsk = null;
		
		// Questions are matched by their exact displayed text; with no match nothing is asked.
		Enumeration<Question> e = questions.elements();
        while (e.hasMoreElements() && questionToAsk == null) {
        	Question question = e.nextElement();
        	if (question.getText().equals(sQuestionToAsk))
        		questionToAsk = question;
        }

        if (questionToAsk != null) {
            // The question moves from current to answered before the server is told.
            addAnsweredQuestion(Integer.valueOf(questionToAsk.getId()));
            String verbCall = questionToAsk.getVerbCall();
            // without a verb call the bot simply gives its answer
            if (verbCall == null) {
                // Sends ";#<bot id>:give_answer(<question id>)". For example, bot 12 and question
                // 3 give ";#12:give_answer(3)".
                GameState.getInstance().getCommunicator()
                        .write(";#"+this.getId()+":give_answer("+questionToAsk.getId()+")");
            } else {
                GameState.getInstance().getCommunicator().write(";"+verbCall);
            }
        }
    }
    /**
     * @return Returns the id.
     */
    public String getId () {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId (String id) {
        this.id = id;
    }
    /**
     * @return Returns the name.
     */
    public String getName () {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName (String name) {
        this.name = name;
    }
    /**
     * @return Returns the intro.
     */
    public String getIntro () {
        return intro;
    }
    /**
     * @param intro The intro to append.
     */
    public void setIntro (String intro) {
        // Appends rather than replaces, so repeated calls accumulate text.
        this.intro = this.intro+intro;
    }
    /**
     * @param narration The narration to set.
     */
    public void setNarration (String narration) {
        this.narration = narration;
        System.out.println("Bot.setNarration "+narration);
    	
    }
    /**
     * @return Returns the narration.
     */
    public String getNarration () {
        return narration;
    }
}
