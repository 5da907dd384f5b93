/**
 * A 3D affine transform (3x3 rotation/scale plus a translation) for StarPanel and Sky. Each call
 * appends its transform after the ones already held, so a point passes through them in call
 * order.
 */
class Matrix3D {
	float xx, xy, xz, xo;
	float yx, yy, yz, yo;
	float zx, zy, zz, zo;

	Matrix3D() {
		unit();
	}
	void unit() {
		xx = 1; xy = 0; xz = 0; xo = 0;
		yx = 0; yy = 1; yz = 0; yo = 0;
		zx = 0; zy = 0; zz = 1; zo = 0;
	}
	void copy(Matrix3D m) {
		xx = m.xx; xy = m.xy; xz = m.xz; xo = m.xo;
		yx = m.yx; yy = m.yy; yz = m.yz; yo = m.yo;
		zx = m.zx; zy = m.zy; zz = m.zz; zo = m.zo;
	}
	/**
	 * this = m after this: a point is first transformed by this, then by m.
	 */
	void mult(Matrix3D m) {
		float nxx = m.xx * xx + m.xy * yx + m.xz * zx;
		float nxy = m.xx * xy + m.xy * yy + m.xz * zy;
		float nxz = m.xx * xz + m.xy * yz + m.xz * zz;
		float nxo = m.xx * xo + m.xy * yo + m.xz * zo + m.xo;
		float nyx = m.yx * xx + m.yy * yx + m.yz * zx;
		float nyy = m.yx * xy + m.yy * yy + m.yz * zy;
		float nyz = m.yx * xz + m.yy * yz + m.yz * zz;
		float nyo = m.yx * xo + m.yy * yo + m.yz * zo + m.yo;
		float nzx = m.zx * xx + m.zy * yx + m.zz * zx;
		float nzy = m.zx * xy + m.zy * yy + m.zz * zy;
		float nzz = m.zx * xz + m.zy * yz + m.zz * zz;
		float nzo = m.zx * xo + m.zy * yo + m.zz * zo + m.zo;
		xx = nxx; xy = nxy; xz = nxz; xo = nxo;
		yx = nyx; yy = nyy; yz = nyz; yo = nyo;
		zx = nzx; zy = nzy; zz = nzz; zo = nzo;
	}
	/** Rotation about the x axis, in degrees. */
	void xrot(float deg) {
		double t = Math.toRadians(deg);
		float c = (float) Math.cos(t), s = (float) Math.sin(t);
		Matrix3D r = new Matrix3D();
		r.yy = c; r.yz = -s;
		r.zy = s; r.zz = c;
		mult(r);
	}
	/** Rotation about the y axis, in degrees. */
	void yrot(float deg) {
		double t = Math.toRadians(deg);
		float c = (float) Math.cos(t), s = (float) Math.sin(t);
		Matrix3D r = new Matrix3D();
		r.xx = c; r.xz = s;
		r.zx = -s; r.zz = c;
		mult(r);
	}
	void scale(float sx, float sy, float sz) {
		xx *= sx; xy *= sx; xz *= sx; xo *= sx;
		yx *= sy; yy *= sy; yz *= sy; yo *= sy;
		zx *= sz; zy *= sz; zz *= sz; zo *= sz;
	}
	void translate(float x, float y, float z) {
		xo += x;
		yo += y;
		zo += z;
	}
}
