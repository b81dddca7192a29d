package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

/**
 * Ninth lesson (index 8). startLesson sends "start_interaction_tutorial hint". Completion comes
 * through talkClicked or through a "finish interaction" directive from LessonCache, and it sends
 * "stop_interaction_tutorial hint" and "lesson_finished 8" before LessonCache moves on to the
 * findings lesson.
 */
public class InteractionLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Most tools you will receive in the game can be used to interact with other objects. Tutorial Sam has given you a \"look\" tool. Choose the look tool from your tool box and click on the crate to look at it. You'll use other instruments in the same way!<ul><li><p>Select your look tool, then click on the crate</p></ul>";    private static InteractionLesson instance;

    public InteractionLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Set on the first completion so the stop and finished messages go out only once.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            GameState.getInstance().getCommunicator().write("stop_interaction_tutorial hint");
            GameState.getInstance().getCommunicator().write("lesson_finished 8");
            cache.nextLesson();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        GameState.getInstance().getCommunicator().write("start_interaction_tutorial hint");
    }

    public static InteractionLesson getInstance() {
        return instance;
    }

    /**
     * Completes the same way as the server-side "finish interaction" path; whichever comes first
     * does the work.
     */
    public void talkClicked() {
        completeLesson();
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
