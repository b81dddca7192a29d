/*
 * Fifth tutorial lesson (index 4 in LessonCache). It does nothing on start, and the first
 * teleportPerformed call reports "lesson_finished 4" to the server and asks the owning LessonCache
 * for the next lesson. The static instance lets outside code reach the live lesson until
 * resetLesson clears it.
 */
package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

public class EngageTeleportLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Bravo! Now with the map enlarged, try double clicking near the river to instantly move to that spot. You can also double click on the mini-map to teleport.<ul><li><p>Double click anywhere on the full map</p></ul>";    private static EngageTeleportLesson instance;
    private boolean finished = false;

    public EngageTeleportLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    @Override
    public void completeLesson() {
        // The finished flag makes repeated teleports report and advance only once.
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 4");
            cache.nextLesson();
            finished = true;
        }
    }

    public static EngageTeleportLesson getInstance() {
        return instance;
    }

    @Override
    public void startLesson() {
        //No action needed at this point
    }

    public void teleportPerformed() {
        completeLesson();
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
