/*
 * Third lesson (index 2). startLesson sends a fixed command string through the server
 * communicator. The first instrumentClicked call reports "lesson_finished 2" and advances the
 * LessonCache. The static instance gives outside code the live lesson until resetLesson clears it.
 */
package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

public class InstrumentLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "You will use different tools/instruments during your survey. I just gave you a calculator to practice selecting instruments. To select the calculator, simply look to the tool bar below the main window and click on the calculator icon.<ul><li><p>Click the calculator icon in your inventory</p></ul>";    private static InstrumentLesson instance;

    public InstrumentLesson(LessonCache cache) {
        super(cache);
        instance = this;
    }

    /**
     * Keeps later clicks from reporting or advancing again.
     */
    boolean finished = false;

    @Override
    public void completeLesson() {
        if (!finished) {
            GameState.getInstance().getCommunicator().write("lesson_finished 2");
            cache.nextLesson();
            finished = true;
        }
    }

    @Override
    public void startLesson() {
        // Sent once per lesson start; the lesson text tells the player a calculator was just
        // given.
        GameState.getInstance().getCommunicator().write(";#1779:get_calculator()");
    }

    public static InstrumentLesson getInstance() {
        return instance;
    }

    public void instrumentClicked() {
        completeLesson();
    }

    @Override
    public void resetLesson() {
        instance = null;
    }
}
