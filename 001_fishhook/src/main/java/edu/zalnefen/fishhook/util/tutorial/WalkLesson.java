/*
 * First lesson (index 0). keyPressed sets one flag for each of the four arrow keys and completes
 * the lesson once all four have been seen, in any order and with repeats allowed. Completion
 * reports "lesson_finished 0" and asks the LessonCache for the tilt lesson. The static instance
 * lets outside code reach the live lesson until resetLesson clears it.
 */
package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

import java.awt.event.KeyEvent;

public class WalkLesson extends GenericTutorialLesson {

    /**
     * The welcome text is HTML that LessonCache adds as the text of index 0. Each flag after it
     * records one arrow key and is never cleared.
     */
    public static final String LESSON_TEXT = "Hello and welcome to Planet Oit. My name is Slate. I understand you’ve been sent as an environmental scientist to identify and fix any problems we've developed since colonization began. Before you start your tasks, you should learn how to move about. Click on the screen to the left and perform the following tasks:<br><ul><li><p>Press the left arrow key to turn left</p><li>Press the right arrow key to turn right<li>Press the up arrow key to move forward<li>Press the down arrow key to move backward</ul>Try this now.<br>&nbsp;<br>Note: If you want to run, push the 'shift' and 'arrow' keys at the same time.";    private boolean upPressed = false;
    private boolean downPressed = false;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean finished = false;

    private static WalkLesson instance;

    public WalkLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    @Override
    public void startLesson() {
        //Nothing to do at this time
    }


    /**
     * Non-arrow keys change no flag but still reach the completion check.
     */
    public void keyPressed(KeyEvent e) {

        if(e.getKeyCode() == KeyEvent.VK_UP) {
            upPressed = true;
        } else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
            downPressed = true;
        } else if(e.getKeyCode() == KeyEvent.VK_LEFT) {
            leftPressed = true;
        } else if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
            rightPressed = true;
        }

        // Example: left, up, up, right, down completes on the fifth press.
        if(upPressed && downPressed && leftPressed && rightPressed) {
            completeLesson();
        }

    }

    @Override
    public void completeLesson() {
        // Guards against a second report when arrow keys keep arriving after completion.
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 0");
            cache.nextLesson();
            finished = true;
        }
    }

    public static WalkLesson getInstance() {
        return instance;
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
