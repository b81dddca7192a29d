package edu.zalnefen.wwwic.conversations.responses;

/**
 * A response given by a bot.
 */
public interface BotResponse extends Response {

}
