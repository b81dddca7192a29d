/*
 * Builds a Commons Digester rule set that turns one action XML file into one Action object. The
 * root actions element becomes a Vector, and each recognised child element becomes an instance of
 * a matching Action class. That instance gets its XML attributes and its icon and description
 * texts as bean properties, and is then appended to the Vector. ActionCache.addAction creates a
 * new ActionDigester for each file it loads, calls parse on the file's stream, and stores the
 * returned Action under the id it was asked for.
 */
package edu.zalnefen.fishhook.util.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class ActionDigester
{
  /**
   * Holds the rules built once in the constructor; every parse reuses them, and the object stack
   * the Digester keeps during a parse is why parse is synchronized.
   */
  private Digester digester;

  /**
   * Registers rules keyed by exact element path. For one path, Digester fires begin actions in the
   * order the rules were added and end actions in reverse. So for actions/action the object is
   * created first, and the set-next add runs as the element closes, while the object is still on
   * top of the stack. Nested verb_call elements close earlier, so they are attached before the
   * action reaches the Vector.
   */
  public ActionDigester()
  {
    digester = new Digester();
    // No DTD or schema check is made; an element that matches no rule simply fires nothing.
    digester.setValidating(false);
    // The Vector created for the root sits at the bottom of the stack and is the object
    // digester.parse returns, which is how parse reaches the loaded action.
    digester.addObjectCreate("actions", Vector.class);


    // A plain action element becomes a GenericAction; addSetProperties then copies each XML
    // attribute onto the bean property of the same name.
    digester.addObjectCreate("actions/action", GenericAction.class);
    digester.addSetProperties("actions/action");
    // The body text of the icon and description child elements is passed to the setIcon and
    // setDescription setters of the action on top of the stack.
    digester.addBeanPropertySetter("actions/action/icon", "icon");
    digester.addBeanPropertySetter("actions/action/description", "description");

    // Each nested verb_call becomes its own VerbCall, filled from its attributes and from its
    // verb, preposition, dobj and iobj child texts; several verb_call elements give several
    // VerbCalls.
    digester.addObjectCreate("actions/action/verb_call", VerbCall.class);
    digester.addSetProperties("actions/action/verb_call");
    digester.addBeanPropertySetter("actions/action/verb_call/verb", "verb");
    digester.addBeanPropertySetter("actions/action/verb_call/preposition", "preposition");
    digester.addBeanPropertySetter("actions/action/verb_call/dobj", "dobj");
    digester.addBeanPropertySetter("actions/action/verb_call/iobj", "iobj");

    // When verb_call closes, addVerbCall is invoked on the object just beneath it, the enclosing
    // action, with the VerbCall as its argument.
    digester.addSetNext("actions/action/verb_call", "addVerbCall");
    // When the action closes, Vector.add on the root appends it; a child of actions with no
    // ObjectCreate rule adds nothing to the Vector.
    digester.addSetNext("actions/action", "add");

    //Sounder
    digester.addObjectCreate("actions/sounder_action", SounderAction.class);
    // Sounder actions take the same shape as plain actions, verb_call children included. The
    // verb_call rules are repeated because patterns are exact paths, so actions/action/verb_call
    // does not match under sounder_action.
    digester.addSetProperties("actions/sounder_action");
    digester.addBeanPropertySetter("actions/sounder_action/icon", "icon");
    digester.addBeanPropertySetter("actions/sounder_action/description", "description");

    //Sounder Verb Calls
    digester.addObjectCreate("actions/sounder_action/verb_call", VerbCall.class);
    digester.addSetProperties("actions/sounder_action/verb_call");
    digester.addBeanPropertySetter("actions/sounder_action/verb_call/verb", "verb");
    digester.addBeanPropertySetter("actions/sounder_action/verb_call/preposition", "preposition");
    digester.addBeanPropertySetter("actions/sounder_action/verb_call/dobj", "dobj");
    digester.addBeanPropertySetter("actions/sounder_action/verb_call/iobj", "iobj");

    digester.addSetNext("actions/sounder_action/verb_call", "addVerbCall");
    digester.addSetNext("actions/sounder_action", "add");

    //Velocity Meter
    digester.addObjectCreate("actions/velocity_meter", VelocityMeter.class);
    // The velocity meter and the tool entries after it register no verb_call rules, so a verb_call
    // inside them creates nothing and is not attached.
    digester.addSetProperties("actions/velocity_meter");
    digester.addBeanPropertySetter("actions/velocity_meter/icon", "icon");
    digester.addBeanPropertySetter("actions/velocity_meter/description", "description");

    digester.addSetNext("actions/velocity_meter", "add");

    //Tape Measure
    digester.addObjectCreate("actions/tape_measure_action", TapeMeasure.class);
    digester.addSetProperties("actions/tape_measure_action");
    digester.addBeanPropertySetter("actions/tape_measure_action/icon", "icon");
    digester.addBeanPropertySetter("actions/tape_measure_action/description", "description");

    digester.addSetNext("actions/tape_measure_action", "add");

    //GPS
    digester.addObjectCreate("actions/gps_action", GPS.class);
    digester.addSetProperties("actions/gps_action");
    digester.addBeanPropertySetter("actions/gps_action/icon", "icon");
    digester.addBeanPropertySetter("actions/gps_action/description", "description");

    digester.addSetNext("actions/gps_action", "add");

    //Gathering
    digester.addObjectCreate("actions/gathering", GatherPebblesTool.class);
    digester.addSetProperties("actions/gathering");
    digester.addBeanPropertySetter("actions/gathering/icon", "icon");
    digester.addBeanPropertySetter("actions/gathering/description", "description");

    digester.addSetNext("actions/gathering", "add");
    
    //Calculator
    digester.addObjectCreate("actions/calculator_action", Calculator.class);
    digester.addSetProperties("actions/calculator_action");
    digester.addBeanPropertySetter("actions/calculator_action/icon", "icon");
    digester.addBeanPropertySetter("actions/calculator_action/description", "description");

    digester.addSetNext("actions/calculator_action", "add");
    
    //PH Meter
    digester.addObjectCreate("actions/ph_action", PHMeter.class);
    digester.addSetProperties("actions/ph_action");
    digester.addBeanPropertySetter("actions/ph_action/icon", "icon");
    digester.addBeanPropertySetter("actions/ph_action/description", "description");

    digester.addSetNext("actions/ph_action", "add");

    //Dissolved Oxygen Meter
    digester.addObjectCreate("actions/dissolved_oxygen_action", DissolvedOxygenMeter.class);
    digester.addSetProperties("actions/dissolved_oxygen_action");
    digester.addBeanPropertySetter("actions/dissolved_oxygen_action/icon", "icon");
    digester.addBeanPropertySetter("actions/dissolved_oxygen_action/description", "description");

    digester.addSetNext("actions/dissolved_oxygen_action", "add");
    
    //Stopwatch
    digester.addObjectCreate("actions/stopwatch_action", Stopwatch.class);
    digester.addSetProperties("actions/stopwatch_action");
    digester.addBeanPropertySetter("actions/stopwatch_action/icon", "icon");
    digester.addBeanPropertySetter("actions/stopwatch_action/description", "description");

    digester.addSetNext("actions/stopwatch_action", "add");
    
    //Spectrometer
    digester.addObjectCreate("actions/spectrometer_action", Spectrometer.class);
    digester.addSetProperties("actions/spectrometer_action");
    digester.addBeanPropertySetter("actions/spectrometer_action/icon", "icon");
    digester.addBeanPropertySetter("actions/spectrometer_action/description", "description");

    digester.addSetNext("actions/spectrometer_action", "add");
    
    //Water Testing Kit
    digester.addObjectCreate("actions/water_testing_action", WaterTestingEquipment.class);
    digester.addSetProperties("actions/water_testing_action");
    digester.addBeanPropertySetter("actions/water_testing_action/icon", "icon");
    digester.addBeanPropertySetter("actions/water_testing_action/description", "description");

    digester.addSetNext("actions/water_testing_action", "add");
    
    //Current Meter
    digester.addObjectCreate("actions/current_meter_action", WaterCurrentMeter.class);
    digester.addSetProperties("actions/current_meter_action");
    digester.addBeanPropertySetter("actions/current_meter_action/icon", "icon");
    digester.addBeanPropertySetter("actions/current_meter_action/description", "description");

    digester.addSetNext("actions/current_meter_action", "add");
    
  // Goal Select
    digester.addObjectCreate("actions/goal_select_action", GoalSelect.class);
    digester.addSetProperties("actions/goal_select_action");
    digester.addBeanPropertySetter("actions/goal_select_action/icon", "icon");
    digester.addBeanPropertySetter("actions/goal_select_action/description", "description");

    digester.addSetNext("actions/goal_select_action", "add");

  // Look Action
    digester.addObjectCreate("actions/look_action", LookAction.class);
    digester.addSetProperties("actions/look_action");
    digester.addBeanPropertySetter("actions/look_action/icon", "icon");
    digester.addBeanPropertySetter("actions/look_action/description", "description");

    // Look actions are the third kind, after action and sounder_action, to accept verb_call
    // children, with the same four text fields.
    digester.addObjectCreate("actions/look_action/verb_call", VerbCall.class);
    digester.addSetProperties("actions/look_action/verb_call");
    digester.addBeanPropertySetter("actions/look_action/verb_call/verb", "verb");
    digester.addBeanPropertySetter("actions/look_action/verb_call/preposition", "preposition");
    digester.addBeanPropertySetter("actions/look_action/verb_call/dobj", "dobj");
    digester.addBeanPropertySetter("actions/look_action/verb_call/iobj", "iobj");
    // As for the other two kinds, the VerbCall is handed to addVerbCall on the enclosing
    // LookAction.
    digester.addSetNext("actions/look_action/verb_call", "addVerbCall");
    
    digester.addSetNext("actions/look_action", "add");


  }

  /**
   * Reads the whole document from input and returns the first object in the root Vector, so any
   * later actions in the same file are built but not returned. An actions element with no
   * recognised child leaves the Vector empty, and get(0) then throws
   * ArrayIndexOutOfBoundsException. synchronized stops two threads from driving the one Digester
   * at once.
   */
  public synchronized Action parse(InputStream input) throws IOException, SAXException
  {
    Vector actionList = (Vector) digester.parse(input);
    // The element is cast to Action, so each class bound by the rules above must be an Action
    // subclass or this cast throws ClassCastException.
    return (Action) actionList.get(0);
  }

}
