package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.event.KeyEvent;

/**
 * Second lesson (index 1). keyPressed records whether the 'a' and 'z' keys have each been pressed
 * at least once, in any order, and completes the lesson when both have. Completion reports
 * "lesson_finished 1" and builds the map lesson.
 */
public class TiltLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Looks like you got the hang of this. Next, try looking up and down.<ul><li><p>Press the ‘a’ button to tilt your head up</p> <li>Press the ‘z’ button to tilt your head down.</ul>";    private static TiltLesson instance;

    public TiltLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    @Override
    public void startLesson() {
        //No action needed at this point
    }

    /**
     * These flags only go from false to true, so earlier presses keep counting toward completion.
     */
    private boolean aPressed = false;
    private boolean zPressed = false;

    /**
     * Completes the lesson once both the 'a' and 'z' keys have been pressed.
     *
     * @param e the key event to check
     */
    public void keyPressed(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_A) {
            aPressed = true;
        } else if(e.getKeyCode() == KeyEvent.VK_Z) {
            zPressed = true;
        }

        // Example: a, a, z completes on the third press. Any later key re-enters completeLesson,
        // where the finished flag stops a second report.
        if(aPressed && zPressed) {
            completeLesson();
        }
    }

    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 1");
            cache.nextLesson();
            finished = true;
        }
    }

    public static TiltLesson getInstance() {
        return instance;
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
