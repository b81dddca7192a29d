package edu.zalnefen.fishhook.util.tutorial;

import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.util.task.TaskCache;

/**
 * Drives the tutorial as a chain of ten lessons indexed 0 to 9. processDirective either rebuilds
 * progress from a per-lesson status array sent with the TUTORIAL directive, or routes a "finish
 * ..." string to the live lesson. nextLesson then builds, starts and shows the lesson at the next
 * index. Each lesson's completeLesson calls nextLesson back, so currentLesson and lesson track the
 * lesson in play, while TaskCache holds the gathered text and the tutorial task.
 */
public class LessonCache implements DirectiveProcessor {
    public static final String DIRECTIVE = "TUTORIAL";

    public static final int WALK_LESSON = 0;
    public static final int TILT_LESSON = 1;
    public static final int INSTRUMENT_LESSON = 2;
    public static final int MAP_LESSON = 3;
    public static final int ENGAGE_TELEPORT_LESSON = 4;
    public static final int STUCK_LESSON = 5;
    public static final int HINT_LESSON = 6;
	public static final int TALK_LESSON = 7;
	public static final int INTERACTION_LESSON = 8;
	public static final int FINDINGS_LESSON = 9;

    /**
     * Index of the lesson in play; processDirective overwrites it before any lesson is built.
     */
    private int currentLesson = -2;

    /**
     * The live lesson, null until the first nextLesson builds one; processDirective uses it to
     * tell a reload from a first load.
     */
    GenericTutorialLesson lesson = null;

    /**
     * Processes a directive that had been matched for this DirectiveProcessor
     *
     * @param directive The directive that was processed
     * @param args      The arguments matching the symbols
     */
    @Override
    public void processDirective(String directive, Object[] args) {
        // A non-String first argument is taken as an array of Integers, one per lesson in index
        // order, where nonzero marks a lesson done.
        if (!(args[0] instanceof String)) {

            Object[] lessons = (Object[]) args[0];
            // On a reload, the old lesson's static instance is cleared and the tutorial task is
            // reset; on the first load, the task is created.
            if (lesson != null) {
                lesson.resetLesson();
                TaskCache.getInstance().resetTutorialTask();
            } else {
                TaskCache.getInstance().createTutorialTask();
            }

            // Adds the text of each leading nonzero entry and stops at the first zero, leaving
            // currentLesson on that index. Example: {1, 1, 0} adds texts 0 and 1 and stops at 2;
            // with no zero it ends at lessons.length, the finished tutorial.
            for (currentLesson = 0; currentLesson < lessons.length; currentLesson++) {
                if (((Integer) lessons[currentLesson]) != 0)
                    addLessonText();
                else
                    break;
            }

            // Example {1, 1, 0}: the loop stops at 2, and the decrement gives 1. nextLesson then
            // brings it back to 2, building the instrument lesson and adding its text after the
            // two already added. At 10 every lesson is done and only finishTutorial runs.
            if (currentLesson < 10) {
                currentLesson--;
                nextLesson();
            } else {
                TaskCache.getInstance().finishTutorial();
            }
        } else {
            // Finish strings complete a lesson only while its static instance is set; other
            // strings are ignored.
            if (args[0].equals("finish hint")) {
                if (HintLesson.getInstance() != null)
                    HintLesson.getInstance().completeLesson();
            } else if (args[0].equals("finish talk")) {
                if (TalkLesson.getInstance() != null)
                    TalkLesson.getInstance().completeLesson();
            } else if (args[0].equals("finish interaction")) {
                if (InteractionLesson.getInstance() != null)
                    InteractionLesson.getInstance().completeLesson();
            }
        }
    }

    private void addLessonText() {
        String text = "";
        // Picks the text for currentLesson. Outside 0 to 9 no case matches, and the initial text
        // is passed on unchanged.
        switch (currentLesson) {
            case WALK_LESSON:
                text = WalkLesson.LESSON_TEXT;
                break;
            case TILT_LESSON:
                text = TiltLesson.LESSON_TEXT;
                break;
            case INSTRUMENT_LESSON:
                text = InstrumentLesson.LESSON_TEXT;
                break;
            case MAP_LESSON:
                text = MapLesson.LESSON_TEXT;
                break;
            case ENGAGE_TELEPORT_LESSON:
                text = EngageTeleportLesson.LESSON_TEXT;
                break;
            case STUCK_LESSON:
                text = StuckLesson.LESSON_TEXT;
                break;
            case HINT_LESSON:
                text = HintLesson.LESSON_TEXT;
                break;
            case TALK_LESSON:
                text = TalkLesson.LESSON_TEXT;
                break;
            case INTERACTION_LESSON:
                text = InteractionLesson.LESSON_TEXT;
                break;
            case FINDINGS_LESSON:
                text = FindingsLesson.LESSON_TEXT;
                break;
        }
        TaskCache.getInstance().addTutorialText(text);
    }

    public void nextLesson() {
        // Called by processDirective with the index one below the target, and by each lesson's
        // completeLesson to step forward by one.
        currentLesson++;

        switch (currentLesson) {
            case WALK_LESSON:
                lesson = new WalkLesson(this);
                break;
            case TILT_LESSON:
                lesson = new TiltLesson(this);
                break;
            case INSTRUMENT_LESSON:
                lesson = new InstrumentLesson(this);
                break;
            case MAP_LESSON:
                lesson = new MapLesson(this);
                break;
            case ENGAGE_TELEPORT_LESSON:
                lesson = new EngageTeleportLesson(this);
                break;
            case STUCK_LESSON:
                lesson = new StuckLesson(this);
                break;
            case HINT_LESSON:
                lesson = new HintLesson(this);
                break;
            case TALK_LESSON:
                lesson = new TalkLesson(this);
                break;
            case INTERACTION_LESSON:
                lesson = new InteractionLesson(this);
                break;
            case FINDINGS_LESSON:
                lesson = new FindingsLesson(this);
        }

        // The new lesson starts before its text is added, and updateTutorial runs after both.
        if (lesson != null) {
            lesson.startLesson();
            addLessonText();
            TaskCache.getInstance().updateTutorial();
        }
    }

}
