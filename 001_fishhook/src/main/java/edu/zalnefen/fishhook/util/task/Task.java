/*
 * Holds one task's text, narration path, icon, date, score and finished flag, plus its questions
 * kept by question id. The score paragraph is added to the description text, and its wording
 * depends on whether the task was finished when setScore ran. Answers are read and written through
 * the question objects while holding this task's lock.
 */
package edu.zalnefen.fishhook.util.task;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.gui.tasks.TaskTab;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Task {
    private String id;
    private String name;
	private String description;
    // Filename only please, no folder.  Do not start with a /
	private String narration;
    /**
     * Keyed by question id; adding a question with an existing id replaces the earlier one.
     */
    private Hashtable<String, Question> questions = new Hashtable<String, Question>();
    private boolean finished = false;
    private ImageIcon icon;
    private Date date;
    /**
     * Long date and medium time style for the default locale.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
    /**
     * Stays empty until setScore gets a positive score, so getDescription adds nothing before
     * that.
     */
    private String scoreDescription = "";
    private TaskTab tab;
    private int score;
    
    public Task() {
    	
    }
    
    public Task(String id) {
    	this.id = id;
    }
    
    public TaskTab getTab()
    {
    	return tab;
    }
    
    public void setTab(TaskTab tab)
    {
    	this.tab = tab;
    }

	public String getDescription() {
		return description + scoreDescription;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getNarration(){
		return narration;
	}
	
	public void setNarration(String narration){
		// The folder is added here, which is why callers pass a bare file name.
		this.narration="narrations/"+narration;
		System.out.println("Task.setNarration -- "+this.narration);
	}
	
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addQuestion(Question question) {
		questions.put(question.getId(), question);
		
	}

	public void setIcon(String iconName)
	{
		// Loads the named file from the icons folder among the program's resources.
		icon = new ImageIcon(ResourceManager.getResourceAsURL("resources/images/icons/" + iconName));
	}
	
	public ImageIcon getImageIcon()
	{
		return icon;
	}
	public int getScore() {
		return score;
	}

	/**
	 * The wording is chosen by isFinished at call time, so call setFinished first for the final
	 * text; a zero or negative score keeps the previous text. Example: setScore(5) on an
	 * unfinished task gives "You have scored 5 points so far for this task."
	 */
	public void setScore(int score) 
	{
		this.score = score;
		if (score > 0) {
			if (isFinished()) {
				scoreDescription = "<p>You scored " + score + " points for this task.</p>";
			} else {
				scoreDescription = "<p>You have scored " + score + " points so far for this task.</p>";
			}
		}
	}

	public Question getQuestion(String id) {
		return questions.get(id);
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished() {
		this.finished = true;
	}
	
	public boolean equals(Object obj)
	{
		// Two tasks are equal when their ids match.
		if (obj instanceof Task && this.getId().equals(((Task)obj).getId()))
		{
			return true;
		}
		return false;
	}
	
	public void setDate(long dateData) {
		date = new Date(dateData);
	}
	
	public String getDateString() {
		// Needs setDate first, the only place date is set.
		return dateFormat.format(date);
	}
	
	public Enumeration<Question> getQuestionList() {
		return questions.elements();
	}
	
	/**
	 * A null question gives an empty enumeration; otherwise it walks a fresh copy of the answers.
	 */
	public Enumeration<Answer>  getAnswers(MultipleChoiceQuestion question) {
		if (question != null) {
			return question.getAnswers().elements();
		} else {
			Vector<Answer> emptyVector = new Vector<Answer>();
			return emptyVector.elements();
		}
	}
	
	
	/**
	 * Synchronized on this task so answer reads and writes through it do not interleave; a null
	 * question is skipped.
	 */
	public synchronized void setMyAnswer(Question question, Answer[] answer)
	{
		if (question != null) {
			question.setMyAnswer(answer);
		}
	}
	
	public synchronized Answer[]  getMyAnswer(Question question)
	{
		return question.getMyAnswer();
	}
}
