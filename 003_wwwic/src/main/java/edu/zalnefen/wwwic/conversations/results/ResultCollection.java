/*
 * Groups responses under the choice they follow. The key is the choice's hashCode, so choices with
 * equal hash codes share one list.
 */
package edu.zalnefen.wwwic.conversations.results;

import edu.zalnefen.wwwic.conversations.choices.GenericChoice;
import edu.zalnefen.wwwic.conversations.responses.Response;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public class ResultCollection {

    Hashtable results;

    public ResultCollection() {
        results =  new Hashtable();
    }

    public Collection getResponses(GenericChoice thisChoice){
        int hashId = thisChoice.hashCode();
        // Returns null for a choice that was never added.
        return (Vector)results.get(hashId);
    }

    public void add(GenericChoice choice, Response response){
        int hashId = choice.hashCode();
        Vector responses = (Vector)results.get(hashId);
        // The first response for a key starts its list. For example, add(c, r1) then add(c, r2)
        // gives getResponses(c) = [r1, r2], in insertion order.
        if(responses == null){
            Vector newEntry = new Vector();
            newEntry.add(response);
            results.put(hashId,newEntry);
        } else {
            responses.add(response);
            results.put(hashId,responses);
        }
    }

}
