package co.alnora.adm.gujratikankotriwithphoto;

import android.graphics.PointF;

public class AngleVector extends PointF {

    // Normalizes both vectors and returns the angle (in degrees) from v1 to v2
    public static float angleBetween(AngleVector v1, AngleVector v2) {
        v1.normalize();
        v2.normalize();
        double angleIn = Math.atan2(v1.y, v1.x);
        double angleOut = Math.atan2(v2.y, v2.x);
        // radians to degrees
        return (float) ((angleOut - angleIn) * 57.29577951308232);
    }

    // Scales the vector to unit length
    public void normalize() {
        // A zero-length vector gives NaN components.
        float mag = (float) Math.sqrt(x * x + y * y);
        x /= mag;
        y /= mag;
    }

}
