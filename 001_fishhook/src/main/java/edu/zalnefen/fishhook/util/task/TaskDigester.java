package edu.zalnefen.fishhook.util.task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * This class uses Jakarta Commons Digester to build Task objects from XML based task definitions.
 */
public class TaskDigester {
  /**
   * Digester object, must be synchronized
   */
  private Digester digester = new Digester();

  /**
   * Default Constructor that sets up Digester.
   */
  public TaskDigester() {
    //Set validation to false
    digester.setValidating(false);

    //Core tasks createion work
    //Create a vector to store them
    digester.addObjectCreate("tasks", Vector.class);
    //Store each task
    digester.addObjectCreate("tasks/task", Task.class);
    //Automatically set all properties
    digester.addSetProperties("tasks/task");
    //Set the description
    digester.addBeanPropertySetter("tasks/task/description", "description");
    // Set the Narration
    digester.addBeanPropertySetter("tasks/task/narration", "narration");

    // Multiple choice questions
    // This block hanlds the creation of each mc_question block
    digester.addObjectCreate("tasks/task/mc_question", MultipleChoiceQuestion.class);
    //Automatically set the properties
    digester.addSetProperties("tasks/task/mc_question");
    //This block handles the creation of each answer
    digester.addObjectCreate("tasks/task/mc_question/answer", Answer.class);
    // Copies the answer element's XML attributes onto the Answer properties of the same name.
    digester.addSetProperties("tasks/task/mc_question/answer");
    // When the answer element closes, it is passed to the enclosing MultipleChoiceQuestion's
    // addAnswer.
    digester.addSetNext("tasks/task/mc_question/answer", "addAnswer");
    //Set the question into the parent Task when done.
    digester.addSetNext("tasks/task/mc_question", "addQuestion");

    //Essay Questions
    // This block hanlds the creation of each essay block
    digester.addObjectCreate("tasks/task/essay_question", EssayQuestion.class);
    digester.addSetProperties("tasks/task/essay_question");
    // All three question kinds reach the task through addQuestion, in document order.
    digester.addSetNext("tasks/task/essay_question", "addQuestion");
    
    //Short answer Questions
    // This block hanlds the creation of each short answer block
    digester.addObjectCreate("tasks/task/short_answer_question", ShortAnswerQuestion.class);
    digester.addSetProperties("tasks/task/short_answer_question");
    digester.addSetNext("tasks/task/short_answer_question", "addQuestion");

    //Add the task to the vector of tasks
    digester.addSetNext("tasks/task", "add");
  }

  /**
   * This method Parses XML data in Inputstream and returns task object.
   * 
   * @param input Input Stream with XML data
   * 
   * @return Task Object
   * 
   * @throws IOException When I/O problems are encountered
   * @throws SAXException When XML Problems are encountered
   */
  public synchronized Task parse(InputStream input) throws IOException, SAXException {
    // The root rule makes the result a Vector of every task element in the file.
    Vector taskList = (Vector) digester.parse(input);
    // Only the first task is returned and any later ones are discarded. An empty tasks element
    // makes get(0) throw ArrayIndexOutOfBoundsException.
    return (Task) taskList.get(0);
  }
}
