/*
 * Finds the circle through three points once, at construction, using int math for the center and a
 * float square root for the radius.
 */
package app.launcher;

import android.graphics.Point;

public class CircumcircleCalc {
	private Point center = new Point();
	private float radius;
	public CircumcircleCalc(Point p1, Point p2, Point p3) {
		int sub1 = ((p1.y - p2.y) * (p1.x - p3.x) - (p1.y - p3.y) * (p1.x - p2.x));
		// Collinear or repeated points give a zero determinant, which becomes 1 so the integer
		// division cannot throw. Example: (0,0), (2,0), (0,2) give center (1,1) and radius about
		// 1.414.
		sub1 = sub1 == 0 ? 1 : sub1;
		center.y = ((p1.x * p1.x + p1.y * p1.y - p2.x * p2.x - p2.y * p2.y) * (p1.x - p3.x) - (p1.x * p1.x + p1.y * p1.y - p3.x * p3.x - p3.y * p3.y) * (p1.x - p2.x)) / 2 / sub1;
		int sub2 = ((p1.x - p2.x) * (p1.y - p3.y) - (p1.x - p3.x) * (p1.y - p2.y));
		sub2 = sub2 == 0 ? 1 : sub2;
		center.x = ((p1.x * p1.x + p1.y * p1.y - p2.x * p2.x - p2.y * p2.y) * (p1.y - p3.y) - (p1.x * p1.x + p1.y * p1.y - p3.x * p3.x - p3.y * p3.y) * (p1.y - p2.y)) / 2 / sub2;
		radius = (float) Math.sqrt((center.x - p1.x) * (center.x - p1.x) + (center.y - p1.y) * (center.y - p1.y));
	}

	public Point getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}
}
