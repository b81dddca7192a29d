/*
 * Holds a goal's description and the minimum and maximum member counts it needs.
 */
package edu.zalnefen.fishhook.gui.group;

class GroupGoal {
  String goalDescription;
  int min_members_needed;
  int max_members_needed;

  GroupGoal(String desc, int min, int max) {
    goalDescription = desc;
    min_members_needed = min;
    max_members_needed = max;
  }
}
