package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

/**
 * Eighth lesson (index 7). startLesson sends "start_hint_tutorial hint". Completion comes through
 * talkClicked or through a "finish talk" directive from LessonCache, and it sends
 * "stop_hint_tutorial hint" and "lesson_finished 7" before the interaction lesson is built.
 */
public class TalkLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Next, you'll talk with Tutorial Sam. You've just found out that you can talk to avatars by clicking on them. Questions you can ask are shown below, while the avatar's response is given above. Keep asking questions until you get to the next tutorial task.<ul><li><p>Click on the conversation window to ask Tutorial Sam questions</p></ul>";    private static TalkLesson instance;

    public TalkLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Set after the first completion so the click and server paths together report only once.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            // Uses the same hint start and stop commands as HintLesson; only the finished number,
            // the lesson index, differs.
            GameState.getInstance().getCommunicator().write("stop_hint_tutorial hint");
            GameState.getInstance().getCommunicator().write("lesson_finished 7");
            cache.nextLesson();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        GameState.getInstance().getCommunicator().write("start_hint_tutorial hint");
    }

    public static TalkLesson getInstance() {
        return instance;
    }

    public void talkClicked() {
        completeLesson();
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
