/*
 * Seventh lesson (index 6). startLesson sends "start_hint_tutorial hint" to the server. Completion
 * comes through talkClicked or through a "finish hint" directive routed by LessonCache, and it
 * sends "stop_hint_tutorial hint" and then "lesson_finished 6" before advancing the LessonCache.
 */
package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

public class HintLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Great! Some goals may be hard to find. In those cases, we place a hint on your map labelled with a red star. Open your map and look for the star. That's where your next goal is. For this part of the tutorial, double-click near the star in the lower left portion of you map, then click on the person standing there to advance to the next part of the tutorial. <ul><li><p>Open your map, double click near the star, then click on the person in the yellow spacesuit</p></ul>";    private static HintLesson instance;

    public HintLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Set on the first completion so that a click and a server "finish hint" arriving together
     * report only once.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            // Ends the hint begun in startLesson before reporting the lesson and moving on.
            GameState.getInstance().getCommunicator().write("stop_hint_tutorial hint");
            GameState.getInstance().getCommunicator().write("lesson_finished 6");
            cache.nextLesson();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        GameState.getInstance().getCommunicator().write("start_hint_tutorial hint");
    }

    public static HintLesson getInstance() {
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
