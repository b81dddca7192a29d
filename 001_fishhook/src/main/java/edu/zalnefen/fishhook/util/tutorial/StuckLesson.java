package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.app.GameState;

/**
 * Sixth lesson (index 5). It completes through stuckClicked, which sends "lesson_finished 5" and
 * advances the LessonCache to the hint lesson.
 */
public class StuckLesson extends GenericTutorialLesson {

    public static final String LESSON_TEXT = "Throughout your journey, you may get stuck and not be able to move.  If this happens, simply click the Help menu and select \u2018I can\u2019t move. Help me!\u2019  Try this now.<ul><li><p>Click the Help menu</p><li>Click I can't move. Help me!</ul>";
	private static StuckLesson instance;
	/**
	 * Unlike in the other lessons, this once-only flag is checked in stuckClicked, while
	 * completeLesson itself reports and advances on every call.
	 */
	private boolean finished = false;

	public StuckLesson(LessonCache cache) {
		super(cache);
		instance = this;
	}

	@Override
	public void completeLesson() {
		GameState.getInstance().getCommunicator().write("lesson_finished 5");
		cache.nextLesson();
	}

	public static StuckLesson getInstance() {
		return instance;
	}

    @Override
    public void startLesson() {
        //No action needed at this point
    }

    public void stuckClicked() {
		if (!finished) {
			completeLesson();
			finished = true;
		}
	}

    @Override
    public void resetLesson() {
        instance = null;
    }
}
