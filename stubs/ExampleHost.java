// An example host, standing in for a VST host and jVSTwRapper's bridge: it plays a stereo WAV file
// through the plug-in, block by block at playing pace, with the editor open, and writes what comes out.
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import jvst.wrapper.gui.VSTPluginGUIRunner;

public class ExampleHost {

	static final int BLOCK = 512;

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ExampleHost in.wav out.wav");
			System.exit(2);
		}
		// The 1L given as wrapper is ignored by the stub VSTPluginAdapter, while in jVSTwRapper
		// this argument is a handle that its native bridge supplies.
		GonioCorrelationMeter plugin = new GonioCorrelationMeter(1L);
		System.out.println(plugin.getEffectName() + " by " + plugin.getVendorString() + ": "
				+ plugin.numInputs + " inputs, " + plugin.numOutputs + " outputs");

		AudioInputStream in = AudioSystem.getAudioInputStream(new File(args[0]));
		float rate = in.getFormat().getSampleRate();
		AudioFormat pcm16 = new AudioFormat(rate, 16, 2, true, false);
		if (!in.getFormat().matches(pcm16)) in = AudioSystem.getAudioInputStream(pcm16, in);
		plugin.setSampleRate(rate);

		GonioCorrelationMeterGUI gui = new GonioCorrelationMeterGUI(new VSTPluginGUIRunner(), plugin);
		gui.setVisible(true);

		float[][] inputs = new float[2][BLOCK];
		float[][] outputs = new float[2][BLOCK];
		byte[] block = new byte[BLOCK * 4];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		long start = System.nanoTime();
		long frames = 0;
		int n;
		while ((n = in.readNBytes(block, 0, block.length) / 4) > 0) {
			for (int i = 0; i < n; i++)
				for (int c = 0; c < 2; c++)
					inputs[c][i] = (short) ((block[4 * i + 2 * c] & 0xFF) | (block[4 * i + 2 * c + 1] << 8)) / 32768f;
			plugin.processReplacing(inputs, outputs, n);
			for (int i = 0; i < n; i++)
				for (int c = 0; c < 2; c++) {
					int s = Math.round(outputs[c][i] * 32768f);
					out.write(s);
					out.write(s >> 8);
				}
			frames += n;
			// Sleeping until the written frames' playing time keeps blocks at playing pace; a real
			// host is instead paced by its audio device's callbacks.
			long wait = start + (long) (frames * 1e9 / rate) - System.nanoTime();
			if (wait > 0) Thread.sleep(wait / 1000000, (int) (wait % 1000000));
		}

		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(out.toByteArray()), pcm16, frames),
				AudioFileFormat.Type.WAVE, new File(args[1]));
		gui.dispose();
		System.exit(0);
	}
}
