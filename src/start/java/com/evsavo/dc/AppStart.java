package com.evsavo.dc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evsavo.dc.host.Phone;
import com.evsavo.dc.host.Thermometer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: opens the app as the launcher would, lets the stand-in thermometer be
 * found with the probe temperatures -Dprobe1 / -Dprobe2 (degrees ℃, FF = unplugged) and the
 * targets -Dtarget1 / -Dtarget2 it holds, runs a few seconds of readings, prints what Home shows
 * and writes target/start/home.png.
 * Run: mvn -q test -Dtest=AppStart -Dprobe1=45 -Dprobe2=FF
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Thermometer thermometer = new Thermometer(reading("probe1", "45"), reading("probe2", "FF"),
				reading("target1", "70"), reading("target2", "70"));
		Phone phone = new Phone(thermometer, true);
		phone.launch();
		phone.run(6000);
		Activity home = phone.top();
		// Printed last, after Robolectric's own lines.
		StringBuilder shown = new StringBuilder("Screen: " + home.getClass().getSimpleName() + "\n");
		shown.append("Title: " + text(home, R.id.tvTitle) + "\n");
		for (int probe = 1; probe <= 2; probe++) {
			boolean one = probe == 1;
			shown.append("Probe " + probe + ": current " + text(home, one ? R.id.tvCurrentTemperature1 : R.id.tvCurrentTemperature2)
					+ " | target " + text(home, one ? R.id.tvSetTemperature1 : R.id.tvSetTemperature2)
					+ " | food " + text(home, one ? R.id.tvTip1 : R.id.tvTip2)
					+ " | time " + text(home, one ? R.id.tvLeftTime1 : R.id.tvLeftTime2) + "\n");
		}
		View decor = home.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start/home.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		phone.shutdown();
		System.out.println(shown + "Screenshot: " + png.getPath());
	}

	/** A reading in ℃ given in decimal, or FF for an unplugged probe. */
	private static int reading(String name, String fallback) {
		String value = System.getProperty(name, fallback);
		return "FF".equalsIgnoreCase(value) ? Thermometer.UNPLUGGED : Integer.parseInt(value);
	}

	private static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}
}
