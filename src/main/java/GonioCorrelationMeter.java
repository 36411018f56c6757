/*
 * Passes two-channel audio through unchanged while copying samples into the buffers of the GUI's
 * two meters, then hands each filled block to the Swing thread for painting. The GUI registers
 * itself in the gui field, and until then processReplacing only copies audio. processReplacing
 * fills each meter's arrays only while that meter's ready flag is 1. Once enough audio time has
 * passed and both blocks are full, DrawData sets both flags to 2 and queues each meter's run(),
 * which repaints it. Painting sets the flag back to 1, which reopens the buffers.
 */
import javax.swing.SwingUtilities;

import jvst.wrapper.VSTPluginAdapter;

public class GonioCorrelationMeter extends VSTPluginAdapter {

		private float sampleRate = 44100.0f;
		double timeBase;
		int count1 = 0;
		int count2 = 0;

		GonioCorrelationMeterGUI gui = null;

		public GonioCorrelationMeter(long wrapper)
		{
			super(wrapper);

			setNumInputs(2);
			setNumOutputs(2);

			canProcessReplacing(true);

			setUniqueID(1780397208);

			log("Constructor Gonio-/Correlation-Meter() INVOKED!");
		}

		public int canDo(String s)
		{
			int ret = -1; //don't know;
			// Each check is independent; only these three strings return 1, and any other string
			// keeps -1.
			if (s.equals("1in1out")) ret = 1;
			if (s.equals("plugAsChannelInsert")) ret = 1;
			if (s.equals("plugAsSend")) ret = 1;
			log("canDo: " + s + " = " + ret);
			return ret;
		}

		public String getProductString() { return "Gonio/Correlation-Meter"; }
		public String getVendorString() { return "http://www.plugins.example"; }
		public String getEffectName() { return "Gonio/Correlation-Meter"; }

		/**
		 * The host sets the rate that fixes the timeBase step in processReplacing; until it calls
		 * this, 44100 is used.
		 */
		public void setSampleRate(float sampleRate) {
			this.sampleRate = sampleRate;
		}

		public boolean setBypass(boolean b) { return false; }

		//parameters

		public int getNumParams() { return 0; }
		public int getNumPrograms() { return 0; }

		public float getParameter(int i) { return 0; }
		public void setParameter(int i, float f)
		{
		}

		//descriptions for parameters
		public boolean string2Parameter(int i, String s)
		{
			// A null string returns true without setting anything, and a string that is not a
			// number lands in the catch and returns false.
			try {
				if (s != null) {
					setParameter(i, Float.parseFloat(s));
				}
				return true;
			} catch (Exception e) {
			}
			return false;
		}

		public String getParameterDisplay(int i)
		{
			return "0.0";
		}

		public String getParameterLabel(int i)
		{
			return "";
		}

		public String getParameterName(int i)
		{
			return "param: " + i;
		}

		//stuff like program names
  	   public int getProgram() { return 0; }
  	   public void setProgram(int i) {
  	   }

		public String getProgramName() { return "program "; }
		public void setProgramName(String s) {
		}

		public String getProgramNameIndexed(int i, int j)
		{
			return "Program:" + i + ", " + j;
		}


  	   public int getPlugCategory() {
  	   	log("getPlugCategory");
  	   	return 1;
  	   }

      public void DrawData() {
			if (
					(gui == null) ||
					(gui.VectorScope1 == null) ||
					(gui.CorrelationMeter1 == null)
			) return;

   	   // invokeLater runs each meter's run() on the Swing event thread, not on the audio thread.
   	   // Until then, ready = 2 keeps the audio thread from refilling the block handed over.
   	   gui.VectorScope1.ready = 2;
   	   gui.CorrelationMeter1.ready = 2;
   	   SwingUtilities.invokeLater(gui.VectorScope1);
   	   SwingUtilities.invokeLater(gui.CorrelationMeter1);
      }


		public void processReplacing(float[][] inputs, float[][] outputs, int sampleFrames)
		{
			float[] inBuffer1 = inputs[0];
			float[] inBuffer2 = inputs[1];
			float[] outBuffer1 = outputs[0];
			float[] outBuffer2 = outputs[1];
			int i = 0;

			for (i = 0; i < sampleFrames; i++) { //go through each sample frame

				//pass the audio through unchanged
				outBuffer1[i] = inBuffer1[i];
				outBuffer2[i] = inBuffer2[i];

				// Audio keeps passing through before the GUI exists or before its meters are
				// built; only the copying into meter buffers is skipped.
				if ((gui == null) || (gui.VectorScope1 == null) || (gui.CorrelationMeter1 == null)) continue;

				// Copying pauses whenever ready is not 1, so a block waiting for or under paint is
				// not overwritten; the 1028 cap bounds each block.
				if ((gui.VectorScope1.ready == 1) && (count1 < 1028)) {
					gui.VectorScope1.lVectorScope[count1] = inBuffer1[i];
					gui.VectorScope1.rVectorScope[count1] = inBuffer2[i];
					count1 = count1 + 1;
				}

				if ((gui.CorrelationMeter1.ready == 1) && (count2 < 1028)) {
					gui.CorrelationMeter1.lCorrelationMeter[count2] = inBuffer1[i];
					gui.CorrelationMeter1.rCorrelationMeter[count2] = inBuffer2[i];
					count2 = count2 + 1;
				}

				// timeBase counts seconds of audio: at 44100 Hz each frame adds about 22.7
				// microseconds, so 0.05 s is passed after roughly 2205 frames.
				timeBase = timeBase + 1.0f / sampleRate;
				// Both counters must exceed 1024, so indices 0 to 1023, which paintComponent reads
				// with n = 1024, were all written for this block; resetting them restarts the next
				// block at index 0.
				if ((timeBase > 0.05) && (count1 > 1024) && (count2 > 1024)) {
					DrawData();
					timeBase = 0.0;
					count1 = 0;
					count2 = 0;
				}

			}

		}
	}
