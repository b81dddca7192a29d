/*
 * Runs the water testing tool. The first use builds the test chooser dialog, and later uses show
 * it again and un-minimize it. Results come back through displayResults and appear in one table
 * dialog at a time, with the previous one disposed first. The id is kept in a field because the
 * chooser may be built after setId is called.
 */
package edu.zalnefen.fishhook.util.action;

import edu.zalnefen.fishhook.gui.outcrop.AddTableMeasurementDialog;
import edu.zalnefen.fishhook.util.outcrop.Measurement;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Handles the water testing equipment: shows the test chooser and the
 * measured results.
 * 
 */

public class WaterTestingEquipment extends Action {
        ChooseWaterTestDialog dialog;
        /**
         * Kept here until the chooser exists, then passed to it when it is created.
         */
        String id;

        @Override
        public void execute() {
        	//Initialized the dialog used for Water testing equipment
                if (dialog == null) {
                        dialog = new ChooseWaterTestDialog();

                        dialog.pack();
                        dialog.setLocationRelativeTo(null);
                        dialog.setVisible(true);
                        dialog.setId(id);



                } else {
                        dialog.setVisible(true);
                        dialog.toFront();

                        int state = dialog.getExtendedState();
                        state &= ~JFrame.ICONIFIED;
                        dialog.setExtendedState(state);
                }

        }

        /**
         * Hides the chooser so the next execute can show it again; it needs execute to have run
         * once, since the dialog is built there.
         */
        @Override
        public void deselect() {
                dialog.setVisible(false);
        }

        AddTableMeasurementDialog measurementDialog = null;

        @Override
        public void displayResults(String outcropName,
                        Vector<Measurement> results) {

                // Disposing the old results window keeps only the latest test's results on screen.
                if (measurementDialog != null) {
                        measurementDialog.dispose();
                        measurementDialog = null;
                }

                measurementDialog = new AddTableMeasurementDialog(outcropName);

                Iterator<Measurement> iter = results.iterator();

                while (iter.hasNext()) {
                        Measurement measured = iter.next();
                        String testName = measured.getTestName();
                        // Capitalizes the first letter, e.g. "nitrate" becomes "Nitrate"; the test
                        // name must not be empty.
                        testName = testName.substring(0, 1).toUpperCase()
                                        + testName.substring(1);
                        String resultString = testName + ": " + measured.getAmount() + " "
                                        + measured.getUnits();

                        // The suffix comes from the table status: -1 means no table, 0 already
                        // recorded, 1 newly added; any other value leaves the line bare, e.g.
                        // "Nitrate: 4 mg/L (added)".
                        switch (measured.isInTable()) {
                        case -1:
                                resultString += " (no table)";
                                break;
                        case 0:
                                resultString += " (already measured - Bad science!)";
                                break;
                        case 1:
                                resultString += " (added)";
                                break;
                        }

                        measurementDialog.addMeasurement(resultString);
                }

                measurementDialog.addOkButton();
                measurementDialog.pack();
                measurementDialog.setLocationRelativeTo(null);
                measurementDialog.setVisible(true);

        }

        @Override
        public void setId(String id) {
                super.setId(id);
                this.id = id;
        }
}
