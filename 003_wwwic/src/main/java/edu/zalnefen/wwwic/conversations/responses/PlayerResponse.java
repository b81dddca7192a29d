package edu.zalnefen.wwwic.conversations.responses;

/**
 * A response given by the player.
 */

public interface PlayerResponse extends Response {

}
