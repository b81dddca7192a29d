package edu.zalnefen.fishhook.util.task;

import edu.zalnefen.fishhook.ResourceManager;
import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.communication.DirectiveProcessor;
import edu.zalnefen.fishhook.gui.logbook.Logbook;
import edu.zalnefen.fishhook.util.tutorial.FindingsLesson;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

/**
 * This class maintains a task cache of user tasks.
 */
public class TaskCache extends Observable implements DirectiveProcessor {
  /**
   * Task Directive
   */
  public static final String DIRECTIVE = "TASK";
  /**
   * Score Directive
   */
  public static final String SCORE_DIRECTIVE = "SCORE";
  /**
   * Findings Directive
   */
  public static final String FINDINGS_DIRECTIVE = "FINDINGS";

  /**
   * Vector to store tasks
   */
  private Vector<Task> taskList = new Vector<Task>();

  /**
   * Cursor into finishedTasks for nextTask and previousTask. It starts at -1, so the first
   * nextTask returns element 0.
   */
  private int currentTaskIndex = -1;

  /**
   * Task Digester object
   */
  private TaskDigester digester = new TaskDigester();
  /**
   * The task calling the log_book verb.
   */
  private Task activeTask;

  /**
   * Single instance, because the constructor subscribes to the communicator and a second instance
   * would receive every directive again.
   */
  private static TaskCache instance;

  /**
   * Default constructor
   */
  private TaskCache() {
    // Register our self to processs directives
    GameState.getInstance().getCommunicator().subscribeDirective(this, DIRECTIVE);
    // The three subscriptions route all these directives into processDirective, which branches on
    // the name.
    GameState.getInstance().getCommunicator().subscribeDirective(this, SCORE_DIRECTIVE);
    GameState.getInstance().getCommunicator().subscribeDirective(this, FINDINGS_DIRECTIVE);
  }

  /**
   * This method returns the singleton instance of this cache.
   * 
   * @return the instance of this cache
   */
  public static synchronized TaskCache getInstance() {
    if (instance == null) {
      instance = new TaskCache();
    }

    return instance;
  }

  /**
   * This method sets the active task.
   * 
   * @param t the task
   */
  public void setActiveTask(Task t) {
    activeTask = t;
  }

  /**
   * Tasks in the order they were marked finished. This is the list that nextTask and previousTask
   * walk.
   */
  Vector<Task> finishedTasks = new Vector<Task>();

  /*
   * (non-Javadoc)
   * 
   * @see edu.zalnefen.fishhook.communication.DirectiveProcessor#processDirective(java.lang.String,
   *      java.lang.Object[])
   */
  public void processDirective(String directive, Object[] args) {
    // TASK args are: [0] task id, [1] date in seconds, [2] finished flag (1 means finished), [3]
    // answers as {questionId, values[]} tuples, [4] score.
    if (directive.equals(DIRECTIVE)) {
      Task t = null;

      // Check to see if it is found already
      int index = taskList.indexOf(new Task(((Integer) args[0]).toString()));

      // addTask returns null when the task file is missing or fails to parse. The directive is
      // then dropped by the null check below.
      if (index == -1) {
        // Create a new task
        t = addTask((Integer) args[0]);
      } else {
        t = taskList.get(index);
      }

      if (t != null) {

        // The server sends seconds instead of milliseconds, Java uses millisecons,
        // so multiply result by 1000 to make Java happy.
        Integer iDate = (Integer) args[1];
        // Widening to long before multiplying avoids int overflow. For example, 1,000,000,000 s
        // becomes 1,000,000,000,000 ms.
        long lDate = iDate.longValue();
        lDate *= 1000;
        // Initialize basic Task info
        t.setDate(lDate);

        if (((Integer) args[2]).intValue() == 1) {
          // The tutorial task completes the findings lesson instead
          if (t.getId().equals(tutorialObjectNumber)) {
            // The tutorial task is neither marked finished nor added to finishedTasks here.
            if (FindingsLesson.getInstance() != null) {
              FindingsLesson.getInstance().completeLesson();
            }
          } else {
            // Otherwise mark as finished
            t.setFinished();
            finishedTasks.add(t);
          }
        }

        // Now lets deal with the answers (if any);

        Object[] myAnswers = (Object[]) args[3];

        for (int question = 0; question < myAnswers.length; question++) {
          Object[] tuple = (Object[]) myAnswers[question];
          String questionId = ((Integer) tuple[0]).toString();

          Object[] myAnswersToQuestion = (Object[]) tuple[1];
          // Sized to the server's answer count. Only multiple choice fills it, so essay and
          // short-answer questions get an array of nulls of that length.
          Answer[] answers = new Answer[myAnswersToQuestion.length];
          Question q = t.getQuestion(questionId);

          if (q instanceof EssayQuestion) {
            // Simply set the essay text if there is any
            EssayQuestion eq = (EssayQuestion) q;
            if (myAnswersToQuestion.length > 0) {
              eq.setAnswer((String) myAnswersToQuestion[0]);
            }
          } else if (q instanceof MultipleChoiceQuestion) {
            for (int i = 0; i < myAnswersToQuestion.length; i++) {
              // The server sends answer ids as integers, but answers are looked up by their string
              // id.
              Answer thisAnswer = q.getAnswer(((Integer) myAnswersToQuestion[i]).toString());
              answers[i] = thisAnswer;
            }
          } else if (q instanceof ShortAnswerQuestion) {
            ShortAnswerQuestion eq = (ShortAnswerQuestion) q;
            if (myAnswersToQuestion.length > 0) {
              eq.setAnswer(myAnswersToQuestion[0].toString());
            }
          }
          q.setMyAnswer(answers);
        }

        // Set the users score for this task
        t.setScore((Integer) args[4]);

        // Narration runs only for unfinished tasks. Finished tasks instead switch the logbook to
        // the Tasks tab.
        if (!t.isFinished()) {
          // Narration only for tasks that aren't finished yet
          t.getNarration();
        }

        if (t.isFinished()) {
          // Switch the logbook to the Tasks section so the finished task is visible
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Posted to the Swing event thread because it changes the UI from the directive
              // handler.
              Logbook.getInstance().setActiveTab("Tasks");
            }
          });
        }

        // Notify Observers about data change
        NotifyObserversThread noThread = new NotifyObserversThread(t);
        // Observers are notified only after date, answers and score are all set, so they see the
        // completed task.
        EventQueue.invokeLater(noThread);
      }
    }
    // Score directive
    else if (directive.equals(SCORE_DIRECTIVE)) {
      // SCORE args are: [0] task id, [1] score. Unlike TASK, an unknown id is reported and
      // ignored; no task is loaded.
      Task t = null;

      // Check to see if the task is there
      int index = taskList.indexOf(new Task(((Integer) args[0]).toString()));

      if (index == -1) {
        // If it isn't found then an error occured
        System.out.println("Setting a score for a task that doesn't exist!");
        return;
      } else {
        // Great task is found
        t = taskList.get(index);
        // Set the users score for this task
        t.setScore((Integer) args[1]);

        // Notify Observers of data change
        NotifyObserversThread noThread = new NotifyObserversThread(t);
        EventQueue.invokeLater(noThread);
      }
    }
    // Findings directive
    else if (directive.equals(FINDINGS_DIRECTIVE)) {

      // FINDINGS args are: [0] task id. Unknown ids are reported and ignored.
      Task t = null;

      // Check to see if the task is there
      int index = taskList.indexOf(new Task(((Integer) args[0]).toString()));

      if (index == -1) {
        // If it isn't found then an error occured
        System.out.println("Displaying findings for a task that doesn't exist!");
        return;
      } else {
        // Great task is found
        t = taskList.get(index);

        // show all of the visual objects associated with this task
        class DisplayFindings implements Runnable {
          Task t;

          DisplayFindings(Task t) {
            this.t = t;
          }

          public void run() {
            this.t.getTab().displayFindings();
          }
        }

        // displayFindings touches the task's tab, so it runs on the Swing event thread.
        SwingUtilities.invokeLater(new DisplayFindings(t));
      }

    }
  }

  /**
   * Private inner class used to notify observers about changes to data.
   */
  private class NotifyObserversThread implements Runnable {
    Object t;

    public NotifyObserversThread(Object t) {
      this.t = t;
    }

    /**
     * Runs on the event thread. notifyObservers does nothing unless setChanged was called first,
     * so the two calls must stay in this order.
     */
    public void run() {
      /*
       * The setChanged method was written protected in java.util.Observable Therefore, we need to
       * subclass Observable in order to use the Observer/Observable pattern
       */
      TaskCache.this.setChanged();
      TaskCache.this.notifyObservers(t);
    }
  }

  /**
   * Gets the total user score from the list.
   * 
   * @return the total user score.
   */
  public int getScore() {
    // Sums every task in taskList, the tutorial task included.
    int retval = 0;
    Enumeration<Task> tasks = taskList.elements();
    while (tasks.hasMoreElements()) {
      Task t = tasks.nextElement();
      retval += t.getScore();
    }
    return retval;
  }

  /**
   * This method creates a new task and returns it.
   * 
   * @param id the id of the task to create.
   * @return the task
   */
  public Task addTask(Integer id) {
    // For example, id 7 gives "resources/XML/tasks/task_7.xml".
    String fileName = new StringBuilder().append("resources/XML/tasks/task_").append(id).append(
        ".xml").toString();
    try {
      URL location = ResourceManager.getResourceAsURL(fileName);
      if (location != null) {
        // The task is added to the list only when parsing succeeds. Every failure path returns
        // null.
        Task t = digester.parse(location.openStream());
        // Add to list
        taskList.add(t);
        return t;
      } else {
        System.out.println(new StringBuilder().append("Can not find task file: ").append(fileName)
            .toString());
      }
    } catch (IOException e) {
      System.out.println(new StringBuilder().append("Unable to open: ").append(fileName).toString());
    } catch (SAXException e) {
      System.out.println(new StringBuilder().append("Error processing: ").append(fileName)
          .toString());
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Requires setActiveTask to have been called first. For task 12 with choices 1 and 4 on question
   * 3 and essay "a,b" on question 5, this sends: send_log_book {{#12, {{3, {1,4}},{5,
   * {"a&#44;b"}}}}}
   */
  public void sendLogBook() {
    StringBuffer verbCall = new StringBuffer();
    verbCall.append("send_log_book {");

    // Build up Tasks portion of call

    // Lets build up the string we need to send to the server to save the tasks (answers to
    // questions)
    Task t = activeTask;
    verbCall.append("{#");
    verbCall.append(t.getId());
    verbCall.append(", {");

    // Create a list containing all of the answers for the questions this task contains
    Enumeration<Question> questions = t.getQuestionList();
    while (questions.hasMoreElements()) {
      Question q = questions.nextElement();
      verbCall.append(new StringBuilder().append("{").append(q.getId()).toString());
      verbCall.append(", ");

      if (q instanceof MultipleChoiceQuestion) {
        // An unanswered question is still sent, as an empty list {}.
        if (q.getMyAnswer() == null) {
          verbCall.append("{}},");
        } else {
          Answer[] answersToQuestion = q.getMyAnswer();

          // Build up string
          verbCall.append("{");
          for (int i = 0; i < answersToQuestion.length; i++) {
            verbCall.append(new StringBuilder().append(answersToQuestion[i].getId()).append(",").toString());
          }

          // Get rid of trailing ','
          if (verbCall.charAt(verbCall.length() - 1) == ',') {
            verbCall.deleteCharAt(verbCall.length() - 1);
          }

          // Close answer portion and get ready for next answer
          verbCall.append("}},");
        }
      } else if (q instanceof EssayQuestion) {
        if (q.getAnswer("") == null) {
          verbCall.append("{}},");
        } else {
          // Append Essay Response String
          // Get the string and remove newline characters
          String content = q.getAnswer("").toString().replaceAll("[\n]", " ");
          // Switch out possible ',' since they will need to be escaped
          content = content.replaceAll(",", "&#44;"); // '&#44;' is HTML for ','
          // Newlines become spaces and commas become &#44;, so the text does not split the
          // server's comma-separated list; \ and " are escaped for the MOO string.
          content = content.replace("\\", "\\\\").replace("\"", "\\\"");
          verbCall.append(new StringBuilder().append("{\"").append(content).append("\"}},").toString());
        }
      } else if (q instanceof ShortAnswerQuestion) {
        if (q.getAnswer("") == null) {
          verbCall.append("{}},");
        } else {
          // Append Short Answer Response String
          // Get the string and remove newline characters
          String content = q.getAnswer("").toString().replaceAll("[\n]", " ");
          // Switch out possible ',' since they will need to be escaped
          content = content.replaceAll(",", "&#44;"); // '&#44;' is HTML for ','
          content = content.replace("\\", "\\\\").replace("\"", "\\\"");
          verbCall.append(new StringBuilder().append("{\"").append(content).append("\"}},").toString());
        }
      }
    }
    // Get rid of trailing ','
    if (verbCall.charAt(verbCall.length() - 1) == ',') {
      verbCall.deleteCharAt(verbCall.length() - 1);
    }

    // Close list of questions/answers
    verbCall.append("}},");

    // Get rid of trailing ','
    if (verbCall.charAt(verbCall.length() - 1) == ',') {
      verbCall.deleteCharAt(verbCall.length() - 1);
    }

    // Close verb call
    verbCall.append("}");

    // Send it all along
    System.out.println(verbCall);
    GameState.getInstance().getCommunicator().write(verbCall.toString());
  }

  public synchronized Task nextTask() {
    int nextIndex = currentTaskIndex + 1;
    // Returns null without moving the cursor when already at the last finished task.
    if (nextIndex >= finishedTasks.size()) {
      return null;
    }
    currentTaskIndex++;
    return finishedTasks.get(nextIndex);
  }

  public synchronized Task previousTask() {
    int prevIndex = currentTaskIndex - 1;
    // Returns null without moving the cursor at index 0 or before the first nextTask.
    if (prevIndex < 0) {
      return null;
    }
    currentTaskIndex--;
    return finishedTasks.get(prevIndex);
  }

  public synchronized boolean isFirstTask() {
    if (currentTaskIndex == 0) return true;
    return false;
  }

  public synchronized boolean isLastTask() {
    // True at the final index. It is also true with an empty list and the cursor at -1.
    if (currentTaskIndex + 1 == finishedTasks.size()) return true;
    return false;
  }

  /**
   * The finished task under the nextTask/previousTask cursor, or null before the first nextTask.
   */
  public synchronized Task getCurrentTask() {
    return currentTaskIndex < 0 ? null : finishedTasks.get(currentTaskIndex);
  }

  /**
   * Id of the tutorial task. Server TASK directives carrying it complete the findings lesson
   * instead of finishing the task.
   */
  String tutorialObjectNumber = "2108";
  String TUTORIAL_INTRO_TEXT = "<b>Geology Explorer 3D Tutorial</b>"
      + "<p>New tutorial steps are shown at the top in green."
      + " Ones you have already completed are shown in red.<p><hr><p>";

  public void createTutorialTask() {
    // tutorial already existing?
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    // An existing tutorial is reset instead, so the list keeps one tutorial task.
    if (index != -1) {
      // existing tutorial, so reset it
      resetTutorialTask();
      return;
    }
    // initialize Task object with the tutorial's object number
    Task tutorialTask = new Task(tutorialObjectNumber);

    // Tutorial specific icon
    tutorialTask.setIcon("tutorial_task_icon.gif");
    // each tutorial step message is appended to this by
    // addTutorialText()
    tutorialTask.setDescription(TUTORIAL_INTRO_TEXT);

    Calendar cal = Calendar.getInstance();
    // The tutorial is dated at creation time in local milliseconds, unlike server dates, which are
    // converted from seconds.
    tutorialTask.setDate(cal.getTimeInMillis());

    // Put this task in the list
    taskList.add(tutorialTask);
    // Notify Observers about data change
    NotifyObserversThread noThread = new NotifyObserversThread(tutorialTask);
    EventQueue.invokeLater(noThread);
  }

  public void resetTutorialTask() {
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    if (index == -1) {
      // if there is no existing task, create one
      createTutorialTask();
      return;
    }
    Task tutorialTask = taskList.get(index);
    if (tutorialTask.isFinished()) {
      // if was finished, remove it and create a new one
      finishedTasks.remove(tutorialTask);
      taskList.remove(tutorialTask);
      createTutorialTask();
      // the new tutorial task is appended at the end of the list
      tutorialTask = taskList.lastElement();
    }
    tutorialTask.setDescription(TUTORIAL_INTRO_TEXT);
    // Notify Observers about data change
    NotifyObserversThread noThread = new NotifyObserversThread(tutorialTask);
    EventQueue.invokeLater(noThread);
  }

  public void addTutorialText(String text) {
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    // Expects the tutorial task to exist. This method changes only the text; updateTutorial
    // notifies observers.
    Task tutorialTask = taskList.get(index);
    // The intro is used as a regex. Its only special characters are periods, which also match
    // themselves, so the intro is removed and re-added once at the top.
    String introLessDescription = tutorialTask.getDescription().replaceAll(TUTORIAL_INTRO_TEXT, "");
    // change previous lesson to be red, later to be updated with new current lesson in green
    introLessDescription = introLessDescription.replaceAll("<font color=\"GREEN\">",
        "<font color=\"RED\">");
    // The newest step goes first in green and earlier steps turn red. After steps A then B the
    // text is intro, green B, rule, red A, rule.
    String newDescription = TUTORIAL_INTRO_TEXT + "<font color=\"GREEN\">" + text + "</font>"
        + "<p><hr><p>" + introLessDescription;
    tutorialTask.setDescription(newDescription);

  }

  public void updateTutorial() {
    Task tutorialTask = null;
    // tutorial already existing?
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    if (index != -1) {
      // existing tutorial found
      tutorialTask = taskList.get(index);
    }
    // Notify Observers about data change
    NotifyObserversThread noThread = new NotifyObserversThread(tutorialTask);
    // Observers receive null when no tutorial task exists.
    EventQueue.invokeLater(noThread);
  }

  public void finishTutorial() {
    Task tutorialTask = null;
    // tutorial already existing?
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    if (index != -1) {
      // existing tutorial found, so set as finished
      tutorialTask = taskList.get(index);
      tutorialTask.setFinished();
      // Added to finishedTasks so it can be reached through nextTask and previousTask.
      finishedTasks.add(tutorialTask);
    }
    // Notify Observers about data change
    NotifyObserversThread noThread = new NotifyObserversThread(tutorialTask);
    EventQueue.invokeLater(noThread);
  }

  public Task getTutorialTask() {
    Task tutorialTask = null;
    // tutorial already existing?
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    if (index != -1) {
      // existing tutorial found
      tutorialTask = taskList.get(index);
    }
    return tutorialTask;
  }

  /**
   * False when the tutorial is absent or finished.
   */
  public boolean isTutorialRunning() {
    Task tutorialTask = null;
    // tutorial already existing?
    int index = taskList.indexOf(new Task(tutorialObjectNumber));
    if (index != -1) {
      // existing tutorial found
      tutorialTask = taskList.get(index);
      if (tutorialTask.isFinished()) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }

  }
}
