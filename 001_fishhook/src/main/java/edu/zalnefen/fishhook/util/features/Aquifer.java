package edu.zalnefen.fishhook.util.features;

import edu.zalnefen.fishhook.util.features.content.VelocityContent;

/**
 * Aquifer provides specific functionality for an Aquifer, such as adding velocity content
 * 
 */

public class Aquifer extends GeologyFeature {

    /**
     * Set from the velocity_content element by FeatureDigester. It stays null when the XML has no
     * such element.
     */
    VelocityContent velocityContent;

      public VelocityContent getVelocityContent() {
            return velocityContent;
        }

      public void setVelocityContent(VelocityContent vc) {
          velocityContent = vc;
      }
}
