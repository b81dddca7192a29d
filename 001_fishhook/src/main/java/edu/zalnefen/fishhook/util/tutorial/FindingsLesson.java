/*
 * Last tutorial lesson (index 9). startLesson loads three sample questions, one each of multiple
 * choice, short answer and essay, into the TaskCache's tutorial task. completeLesson reports
 * "lesson_finished 9" and tells TaskCache the tutorial is finished, instead of calling
 * LessonCache.nextLesson. The static instance is set in the constructor and cleared by
 * resetLesson.
 */
package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.util.task.Answer;
import edu.zalnefen.fishhook.util.task.EssayQuestion;
import edu.zalnefen.fishhook.util.task.MultipleChoiceQuestion;
import edu.zalnefen.fishhook.util.task.Question;
import edu.zalnefen.fishhook.util.task.ShortAnswerQuestion;
import edu.zalnefen.fishhook.util.task.TaskCache;

public class FindingsLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Sometimes you'll need to make a report back to headquarters. To do this, click on the My Findings button at the bottom of the task. We've just given you a couple questions to answer. <ul><li><p>Click the My Findings button and answer the questions that appear.</p></ul>";    private static FindingsLesson instance;

    public FindingsLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Guards completeLesson so the report and finishTutorial run once, however often it is called.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 9");
            // There is no nextLesson call here because LessonCache defines no index after 9, so
            // finishing the tutorial ends the chain.
            TaskCache.getInstance().finishTutorial();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        // Question ids run "1" to "3", and answer ids run "1" to "3" within the first question.
        // The question texts themselves tell the player to choose Option 2 and to type 123.
        MultipleChoiceQuestion firstQuestion = new MultipleChoiceQuestion();
        firstQuestion.setId("1");
        firstQuestion.setText("This is a multiple choice question. You can select one or more answers to the question. Select option 2 to finish this question, then click Next to advance to the next question.");
        Answer option1 = new Answer();
        option1.setId("1");
        option1.setText("Option 1");
        firstQuestion.addAnswer(option1);
        Answer option2 = new Answer();
        option2.setId("2");
        option2.setText("Option 2");
        firstQuestion.addAnswer(option2);
        Answer option3 = new Answer();
        option3.setId("3");
        option3.setText("Option 3");
        firstQuestion.addAnswer(option3);

        Question secondQuestion = new ShortAnswerQuestion();
        secondQuestion.setId("2");
        secondQuestion.setText("This is a short answer question. It only accepts numbers as input. Type in the number 123 to complete this question, then click Next to advance to the next question.");

        Question thirdQuestion = new EssayQuestion();
        thirdQuestion.setId("3");
        thirdQuestion.setText("This is an essay question. For this type of question, you can type a short answer into the box. Type what you would like to learn while playing the Geology Explorer 3D to answer the question, then click Send to send your findings in to be graded.");

        // All three questions go, first to third, into the tutorial task that LessonCache created
        // or reset in processDirective.
        TaskCache.getInstance().getTutorialTask().addQuestion(firstQuestion);
        TaskCache.getInstance().getTutorialTask().addQuestion(secondQuestion);
        TaskCache.getInstance().getTutorialTask().addQuestion(thirdQuestion);
    }

    public static FindingsLesson getInstance() {
        return instance;
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
