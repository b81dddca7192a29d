/*
 * Links a choice id to the id of the response it leads to. Both ids are 0 until their setters run.
 */
package edu.zalnefen.wwwic.conversations.results;

public class Result {
    int fromChoice;
    int toResponse;

    public int getFromChoice() {
        return fromChoice;
    }
    public void setFromChoice(int fromChoice) {
        this.fromChoice = fromChoice;
    }
    public int getToResponse() {
        return toResponse;
    }
    public void setToResponse(int toResponse) {
        this.toResponse = toResponse;
    }
}
