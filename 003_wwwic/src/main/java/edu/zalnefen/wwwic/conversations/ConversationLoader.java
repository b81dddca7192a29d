package edu.zalnefen.wwwic.conversations;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.BotResponse;
import edu.zalnefen.wwwic.conversations.responses.Response;
import edu.zalnefen.wwwic.conversations.responses.ResponsesDigester;
import edu.zalnefen.wwwic.conversations.results.Result;
import edu.zalnefen.wwwic.conversations.results.ResultCollection;
import edu.zalnefen.wwwic.conversations.results.ResultsDigester;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * A conversation is used to keep logs of actual player interactions and bot
 * interaction.
 *
 * The class is responsible for keeping track of a single player bot pairing.
 */
public class ConversationLoader {

    /**
     * Maps each choice to the responses that follow it
     */
    private ResultCollection resultCollection = new ResultCollection();

    /**
     * Maps a choice id to its choice across all responses. A choice whose id is already in the
     * table replaces the earlier one.
     */
    private Hashtable choiceHash = new Hashtable();

    private GenericChoice currentBotChoice;

    private Vector playerChoices = new Vector();

    private Vector choiceHistory = new Vector();


    /**
     * Initializes the conversation from the responses xml and results xml
     * streams.
     *
     * @param responsesStream
     * @param resultsStream
     */
    public void init(InputStream responsesStream, InputStream resultsStream) {

        ResponsesDigester responseDigester = new ResponsesDigester();
        ResultsDigester resultDigester = new ResultsDigester();
        Vector responses = new Vector();
        Vector results = new Vector();
        // If either parse throws, the error is printed and the missing list stays empty. If the
        // second parse fails, the responses load but no results link them.
        try {
            responses = responseDigester.parse(responsesStream);
            results = resultDigester.parse(resultsStream);

        } catch (IOException e1) {
            System.out.println("Unable to open");
            e1.printStackTrace();
        } catch (SAXException e1) {
            System.out.println("Error processing");
            e1.printStackTrace();
        }

        Hashtable responseHash = new Hashtable();
        // for each response, add it to a hashtable for processing by results
        // as well as add each of its children
        Iterator responseIterator = responses.iterator();
        while (responseIterator.hasNext()) {
            Response resp = (Response) responseIterator.next();
            responseHash.put(resp.getId(), resp);
            Iterator choiceIterator = resp.getChoices().iterator();
            while (choiceIterator.hasNext()) {
                GenericChoice choice = (GenericChoice) choiceIterator.next();
                choiceHash.put(choice.getId(), choice);
            }
        }

        // obtain the current bot choice from the choice Hash
        currentBotChoice = (GenericChoice) choiceHash.get(0);

        // Use the results to glue the responses together.  Completely
        // declarative at this point
        Iterator resultsIterator = results.iterator();
        // Each result links a choice id to a response id. An id missing from either table gives a
        // null in that pairing.
        while (resultsIterator.hasNext()) {

            Result thisResult = (Result) resultsIterator.next();
            GenericChoice thisChoice = (GenericChoice) choiceHash.get(thisResult.getFromChoice());
            Response thisResponse = (Response) responseHash.get(thisResult.getToResponse());
            resultCollection.add(thisChoice, thisResponse);

        }

        //set the player choices up
        Collection playerResponses = resultCollection.getResponses(currentBotChoice);
        // The first player choices come from the responses that follow the starting bot choice,
        // the one with id 0.
        addPlayerChoices(playerResponses);

        // The history always begins with the opening bot choice.
        choiceHistory.add(currentBotChoice);

    }

    /**
     * This method is used to add a history entry based on GenericChoice Id
     *
     * @param id
     */
    public void addChoiceHistoryEntry(int id) {

        // The int is boxed to match the keys stored from getId(). Unknown ids are ignored.
        GenericChoice choice = (GenericChoice) choiceHash.get(id);
        if (choice != null) {
            choiceHistory.add(choice);
            System.out.println("adding choice");
            //if it is a bot, tell who the bot's choice was
            if (choice.getMyResponse() instanceof BotResponse) {
                // A bot choice only moves the current bot choice; the player's choices stay as
                // they are.
                currentBotChoice = choice;
            } else {

                //remove the choices of the response that was answered
                removePlayerChoices(choice.getMyResponse());

                // look up what the bot will say based on the result
                Collection botResponse = resultCollection.getResponses(choice);
                // Requires at least one result from this choice. Only the first following response
                // is used.
                Response currentBotResponse = (Response) botResponse.iterator().next();

                currentBotChoice = currentBotResponse.getSelectedChoice();

                // repopulate the choices available to the player
                Collection playerResponses = resultCollection.getResponses(currentBotChoice);
                addPlayerChoices(playerResponses);
            }
        }


    }

    public void clearChoiceHistory() {
        // This replaces the vector instead of emptying it, so a collection taken earlier from
        // getChoiceHistory keeps its old entries.
        choiceHistory = new Vector();
    }

    public Collection getChoiceHistory() {
        return choiceHistory;
    }

    /**
     * returns the player choices that are current
     *
     * @return current player choices
     */
    public Collection getCurrentPlayerChoices() {
        // Returns the live vector, not a copy.
        return playerChoices;
    }

    /**
     * returns the current bot response
     *
     * @return bot response
     */
    public GenericChoice getCurrentBotChoice() {
        return currentBotChoice;
    }


    /**
     * Sets current player choice
     */
    public void setPlayerChoice(GenericChoice playerChoice) {

        //remove the choices of the response that was answered
        removePlayerChoices(playerChoice.getMyResponse());

        // look up what the bot will say based on the result
        Collection botResponse = resultCollection.getResponses(playerChoice);
        // Requires at least one result from this choice. When several responses follow it, only
        // the first is used.
        Response currentBotResponse = (Response) botResponse.iterator().next();

        currentBotChoice = currentBotResponse.getSelectedChoice();

        // Records both the player's choice and the bot's reply, player first.
        // addChoiceHistoryEntry records only the single choice it is given.
        choiceHistory.add(playerChoice);
        choiceHistory.add(currentBotChoice);

        // repopulate the choices available to the player
        Collection playerResponses = resultCollection.getResponses(currentBotChoice);
        addPlayerChoices(playerResponses);
    }

    /**
     * Sets current bot choice
     */
    public void setCurrentBotChoice(GenericChoice choice) {
        currentBotChoice = choice;
    }

    /**
     * Removes all player choices that correspond to a particular response
     *
     * @param response
     */
    private void removePlayerChoices(Response response) {

        // Stepping i back after a removal keeps the element that shifted into slot i from being
        // skipped.
        for (int i = 0; i < playerChoices.size(); i++) {
            GenericChoice thisChoice = (GenericChoice) playerChoices.get(i);
            if (thisChoice.getMyResponse().equals(response)) {
                playerChoices.remove(i);
                i--;
            }
        }

    }

    /**
     * Adds player choices based on response generated by the bot
     *
     * @param playerResponses
     */
    private void addPlayerChoices(Collection playerResponses) {
        // Null means no responses follow, so the player choices stay unchanged. New choices are
        // appended after any that remain from other responses.
        if (playerResponses != null) {
            // add all choices for all responses in response collection
            Iterator responseIter = playerResponses.iterator();
            while (responseIter.hasNext()) {
                Collection choices = ((Response) responseIter.next()).getChoices();
                Iterator choiceIter = choices.iterator();
                while (choiceIter.hasNext()) {
                    playerChoices.add(choiceIter.next());
                }
            }
        }
    }
}
