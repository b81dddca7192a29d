package edu.zalnefen.wwwic.conversations.responses;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.bot.SingleBotResponse;
import edu.zalnefen.wwwic.conversations.responses.player.MultipleChoicePlayerResponse;
import edu.zalnefen.wwwic.conversations.responses.player.SinglePlayerResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class handles the xml digestion of the story response xml file.
 */
public class ResponsesDigester {
    private Digester digester;
    private Vector responses;

    public ResponsesDigester() {
        digester = new Digester();
        // Documents are not checked against a DTD or schema.
        digester.setValidating(false);

        // external entities are not resolved in the response files
        try {
            // With these features off, the parser does not fetch external entities named in the
            // document. A parser that lacks a feature throws, and then keeps its default
            // behaviour.
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // parser does not support these features; keep its defaults
        }

        // The define our "objects" in the digester of which there is three types
        // of responses
        // single player responses
        // single bot responses
        // multiple choice player responses
        // The responses need to have separate clauses because each type takes
        // different actions.  Much easier than trying to add in parameters.

        digester.addObjectCreate("responses", Vector.class);

        // Each attribute is copied to the property of the same name. For example, id="3" calls
        // setId(3) after converting the string to an int.
        digester.addObjectCreate("responses/SinglePlayerResponse", SinglePlayerResponse.class);
        digester.addSetProperties("responses/SinglePlayerResponse");

        // The choice is created when its tag opens. When the tag closes, addChoice passes it to
        // the enclosing response, before that response is added to the Vector.
        digester.addObjectCreate("responses/SinglePlayerResponse/Choice", GenericChoice.class);
        digester.addSetProperties("responses/SinglePlayerResponse/Choice");
        // The body of the text child goes to setText, and the body of verb_call goes to
        // setVerbCall.
        digester.addBeanPropertySetter("responses/SinglePlayerResponse/Choice/text", "text");
        digester.addBeanPropertySetter("responses/SinglePlayerResponse/Choice/verb_call", "verbCall");
        digester.addSetNext("responses/SinglePlayerResponse/Choice", "addChoice");

        // adds lowercase add to vector so the element is added on a close
        // tag
        digester.addSetNext("responses/SinglePlayerResponse", "add");

        digester.addObjectCreate("responses/SingleBotResponse", SingleBotResponse.class);
        digester.addSetProperties("responses/SingleBotResponse");

        digester.addObjectCreate("responses/SingleBotResponse/Choice", GenericChoice.class);
        digester.addSetProperties("responses/SingleBotResponse/Choice");
        digester.addBeanPropertySetter("responses/SingleBotResponse/Choice/text", "text");
        digester.addBeanPropertySetter("responses/SingleBotResponse/Choice/verb_call", "verbCall");
        digester.addSetNext("responses/SingleBotResponse/Choice", "addChoice");

        // adds lowercase add to vector so the element is added on a close
        // tag
        digester.addSetNext("responses/SingleBotResponse", "add");

        // Each Choice inside this element is passed to addChoice on the multiple choice response.
        digester.addObjectCreate("responses/MultipleChoicePlayerResponse", MultipleChoicePlayerResponse.class);
        digester.addSetProperties("responses/MultipleChoicePlayerResponse");

        digester.addObjectCreate("responses/MultipleChoicePlayerResponse/Choice", GenericChoice.class);
        digester.addSetProperties("responses/MultipleChoicePlayerResponse/Choice");
        digester.addBeanPropertySetter("responses/MultipleChoicePlayerResponse/Choice/text", "text");
        digester.addBeanPropertySetter("responses/MultipleChoicePlayerResponse/Choice/verb_call", "verbCall");
        digester.addSetNext("responses/MultipleChoicePlayerResponse/Choice", "addChoice");

        // adds lowercase add to vector so the element is added on a close
        // tag
        digester.addSetNext("responses/MultipleChoicePlayerResponse", "add");
    }

    public Vector parse(InputStream input) throws IOException, SAXException {
        // Returns the Vector created for the root "responses" element, holding every parsed
        // response in document order, and keeps it for getResponses.
        responses = (Vector) digester.parse(input);
        return responses;
    }

    public Vector getResponses() {
        return responses;
    }
}
