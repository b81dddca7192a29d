package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

/**
 * Fourth lesson (index 3). Nothing happens on start, and the first completeLesson call reports
 * "lesson_finished 3" and advances the LessonCache. The class has no input method of its own, so
 * completion comes from outside code through getInstance.
 */
public class MapLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Good! Throughout your journey there will be a map on the lower left corner of the screen. Use the map to help guide you around the site. <ul><li><p>Right-click on the minimap to make it larger.</p></ul>";    private static MapLesson instance;

    public MapLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Makes completion report and advance once only.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 3");
            cache.nextLesson();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        //No action needed at this point
    }

    public static MapLesson getInstance() {
        return instance;
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
