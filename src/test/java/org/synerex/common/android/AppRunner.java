package org.synerex.common.android;

import java.io.File;

import org.junit.Test;

/**
 * Starts the app and replays the steps of -Dsteps, separated by ';': "tap x,y",
 * "drag x1,y1,x2,y2", "back", "type text", "wait ms" (virtual coordinates, 480 wide). Writes
 * target/screens/NN.png after the start and after each step and prints the active view.
 */
public class AppRunner extends AppDriver {

	@Test
	public void run() throws Exception {
		start();
		int n = 0;
		report(n++, "start");
		// An unset or empty property splits into one empty step, which is skipped.
		for (String step : System.getProperty("steps", "").split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			String[] word = step.split(" ", 2);
			// Arguments split on commas with any spaces around them. "type" uses word[1] whole, so
			// its text may hold commas.
			String[] arg = word.length > 1 ? word[1].trim().split("\\s*,\\s*") : new String[0];
			if (word[0].equals("tap")) {
				tap(Integer.parseInt(arg[0]), Integer.parseInt(arg[1]));
			} else if (word[0].equals("drag")) {
				drag(Integer.parseInt(arg[0]), Integer.parseInt(arg[1]), Integer.parseInt(arg[2]), Integer.parseInt(arg[3]));
			} else if (word[0].equals("back")) {
				back();
			} else if (word[0].equals("type")) {
				type(word[1]);
			} else if (word[0].equals("wait")) {
				waitMs(Long.parseLong(arg[0]));
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			// Each step gets 300 ms of frames before its screenshot.
			waitMs(300);
			report(n++, step);
		}
	}

	private void report(int n, String step) throws Exception {
		// Files are numbered 00 for the start, then 01, 02, … per step.
		File file = new File(String.format("target/screens/%02d.png", n));
		save(file);
		System.out.println(file + "  " + step + "  -> " + (activity.isFinishing() ? "activity finished"
				: activeView().getClass().getSimpleName()));
	}
}
