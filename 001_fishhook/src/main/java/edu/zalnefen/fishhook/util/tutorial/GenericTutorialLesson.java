package edu.zalnefen.fishhook.util.tutorial;

/**
 * Base for tutorial steps. Each subclass stores itself in a static instance when constructed, so
 * getInstance returns the newest lesson of that type.
 */
public abstract class GenericTutorialLesson {
    protected LessonCache cache;

    public GenericTutorialLesson(LessonCache cache) {
        this.cache = cache;
    }

    /**
     * This method should start the tutorial task and send any necessary messages to the avatars.
     */
    public abstract void startLesson();

    /**
     * This method should complete the tutorial task and send a message to the server saying the task is completed.
     */
    public abstract void completeLesson();

    /**
     * This method should reset the class's instance back to null.
     */
    public abstract void resetLesson();
}
