package edu.zalnefen.fishhook.gui.x3d;

public class RotationUtils {
    private RotationUtils(){
    }
    
    /**
     * Does a three part composition on three Quaternions for a final calculation
     * @param xRadians	The amount to rotate about the x axis (in radians)
     * @param yRadians	The amount to rotate about the y axis (in radians)
     * @param zRadians	The amount to rotate about the z axis (in radians)
     * @return	A result of the rotations specified that is in x,y,z,angle format.
     * Where x,y,z is the axis rotation is about, and angle is the amount of rotation
     * about that axis (in radians)
     */
    public static double[] performRotations(double xRadians, double yRadians, double zRadians){
        double[] xAxis = new double[3];
        xAxis[0]=1;
        xAxis[1]=0;
        xAxis[2]=0;

        double[] yAxis = new double[3];
        yAxis[0]=0;
        yAxis[1]=1;
        yAxis[2]=0;

        double[] zAxis = new double[3];
        zAxis[0]=0;
        zAxis[1]=0;
        zAxis[2]=1;

        double[] q = toQuaternion(xAxis, xRadians);
        double[] q1 = toQuaternion(yAxis, yRadians);
        double[] q2 = toQuaternion(zAxis, zRadians);

        double[] multipliedResult = multiplyQuaternion(q,q1);

        multipliedResult = multiplyQuaternion(multipliedResult,q2);

        return fromQuaternion(multipliedResult);
    }

    /**
     * Layout is [x, y, z, w]; the axis should be unit length. E.g. the y axis at π gives about (0,
     * 1, 0, 0).
     */
    private static double[] toQuaternion(double[] axis, double angle) {
        double[] result = new double[4];

        for (int i = 0; i < 3; i++) {
            result[i] = axis[i] * Math.sin(angle/2);
        }
        result[3] = Math.cos(angle/2);
        return result;
    }

    private static double[] fromQuaternion(double[] q) {
        double[] result = new double[4];

        // acos gives an angle from 0 to 2π and needs q[3] within [-1, 1].
        result[3] = Math.acos(q[3]) * 2;
        double sinHalfAngle = Math.sin(result[3]/2);
        for (int i = 0; i < 3; i++) {
            // No rotation has no axis of its own; the y axis stands in for it.
            result[i] = (sinHalfAngle == 0) ? ((i == 1) ? 1 : 0) : q[i] / sinHalfAngle;
        }
        return result;
    }

    /**
     * With vector part first, this returns the Hamilton product q2·q1, not q1·q2.
     */
    private static double[] multiplyQuaternion(double[] q1, double[] q2) {
        double[] result = new double[4];
        double[] tmp = new double[4];

        tmp[0] = q2[3]*q1[0] + q2[0]*q1[3] + q2[1]*q1[2] - q2[2]*q1[1];
        tmp[1] = q2[3]*q1[1] + q2[1]*q1[3] + q2[2]*q1[0] - q2[0]*q1[2];
        tmp[2] = q2[3]*q1[2] + q2[2]*q1[3] + q2[0]*q1[1] - q2[1]*q1[0];
        tmp[3] = q2[3]*q1[3] - q2[0]*q1[0] - q2[1]*q1[1] - q2[2]*q1[2];

        result[0] = tmp[0];
        result[1] = tmp[1];
        result[2] = tmp[2];
        result[3] = tmp[3];

        return result;
    }   
}
