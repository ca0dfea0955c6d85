/*
 * Writes the per-sample encryption header that precedes each sample into a SampleOutput and tracks
 * which sample and which run of the current fragment it has reached. getSampleEncryptionBox picks
 * the fragment's own encryption box or the track's box at the fragment's description index, and
 * returns it only when that box is marked encrypted. writeSample emits a signal byte, the IV and,
 * when needed, subsample data, and returns the number of bytes written. hasMoreRuns advances the
 * sample and run counters afterwards. reset clears the fragment flags and counters and runs once
 * in the constructor.
 */
package media.atom;

import androidx.media3.common.util.ParsableByteArray;
import app.network.tasks.MediaUtil;
import extractor.SampleOutput;

public final class CencSampleWriter {

    public final SampleOutput output;
    /**
     * Index into fragment.runLengths for the run currently being written.
     */
    public int runIndex;
    /**
     * Scratch buffer for subsample data that is synthesized or patched before writing.
     */
    public final ParsableByteArray nalBuffer;
    public boolean encrypted;
    public SampleDefaults sampleEncryption;
    public SampleTable track;
    /**
     * Counts samples done in the current run and returns to 0 when it reaches that run's length.
     */
    public int runCounter;
    public int remaining;
    public final FragmentData fragment;
    /**
     * Scratch buffer that wraps the box's constant IV when the per-sample IV size is 0.
     */
    public final ParsableByteArray subsampleBuffer;
    /**
     * A one-byte buffer that carries the signal byte to the output.
     */
    public final ParsableByteArray header;
    /**
     * Index of the current sample, used to look up its subsample flag.
     */
    public int sampleCounter;

    public CencSampleWriter(final SampleOutput output, SampleTable track, SampleDefaults sampleEncryption) {
        this.fragment = new FragmentData();
        this.nalBuffer = new ParsableByteArray();
        this.header = new ParsableByteArray(1);
        this.subsampleBuffer = new ParsableByteArray();
        this.output = output;
        this.track = track;
        this.sampleEncryption = sampleEncryption;
        // The output's format is set before any sample data reaches it.
        output.setFormat(track.track.format);
        reset();
    }

    public final EncryptionBox getSampleEncryptionBox() {
        if (this.encrypted) {
            FragmentData fragment = this.fragment;
            int descriptionIndex = MediaUtil.sdkLevel;
            int descriptionIndex2 = fragment.defaults.descriptionIndex;
            EncryptionBox trackEncryptionBoxes = fragment.encryptionBox;
            // The fragment's own box takes priority; otherwise the track's box at the fragment's
            // description index is used.
            if (trackEncryptionBoxes == null) {
                trackEncryptionBoxes = track.track.encryptionBoxes[descriptionIndex2];
            }
            // A box that isn't marked encrypted counts as none, so writeSample then writes nothing
            // and returns 0.
            if (trackEncryptionBoxes != null && trackEncryptionBoxes.encrypted) {
                return trackEncryptionBoxes;
            }
        }
        return null;
    }

    public final boolean hasMoreRuns() {
        // The sample counter always advances. While encrypted, this returns true until the run is
        // complete; for example, with runLengths[0] = 3 the third call returns false and sets
        // runIndex to 1.
        this.sampleCounter++;
        if (!this.encrypted) {
            return false;
        }
        this.runCounter++;
        if (this.runCounter == this.fragment.runLengths[this.runIndex]) {
            this.runIndex++;
            this.runCounter = 0;
            return false;
        }
        return true;
    }

    /**
     * Returns the number of bytes written, or 0 when the sample has no encryption box. byteWritten
     * is an encrypted byte count and buffer an extra clear byte count; a nonzero buffer forces
     * subsample data to be written.
     */
    public final int writeSample(int byteWritten, int buffer) {
        int length;
        ParsableByteArray inputBuffer;
        EncryptionBox sampleEncryptionBox = this.getSampleEncryptionBox();
        if (sampleEncryptionBox == null) {
            return 0;
        }
        FragmentData fragment = this.fragment;
        int ivSize =  sampleEncryptionBox.ivSize;
        // A nonzero ivSize reads the per-sample IV from fragment.encryptionData. Zero uses the
        // box's constant IV instead, and its length becomes ivSize.
        if (ivSize != 0) {
            inputBuffer = fragment.encryptionData;
        } else {
            int descriptionIndex = MediaUtil.sdkLevel;
            byte[] ivData =  sampleEncryptionBox.ivData;
            length = ivData.length;
            inputBuffer = this.subsampleBuffer;
            inputBuffer.resetData(length, ivData);
            ivSize = ivData.length;
        }
        int index = this.sampleCounter;
        boolean hasSubsampleEncryptionInfo = fragment.hasSubsamples && fragment.subsampleFlags[index];
        boolean writeSubsampleEncryptionData = hasSubsampleEncryptionInfo || (buffer != 0);
        ParsableByteArray outputData = this.header;
        byte signalByte;
        // The low bits carry the IV size and bit 0x80 marks that subsample data follows; for
        // example, ivSize 8 with subsamples gives 0x88.
        signalByte = (byte) (ivSize | (writeSubsampleEncryptionData ? 0x80 : 0));
        outputData.data[0] = signalByte;
        outputData.setPosition(0);
        SampleOutput output = this.output;
        output.writeData(outputData, 1, 1);
        output.writeData(inputBuffer, ivSize, 1);
        if (!writeSubsampleEncryptionData) {
            // Without subsample data the output is the signal byte plus the IV.
            return ivSize + 1;
        }
        if (!hasSubsampleEncryptionInfo) {
            // Synthesizes one subsample: count 1, buffer clear bytes and byteWritten encrypted
            // bytes. Bytes 2 and 3 hold the low 16 bits of buffer. That is 8
            // bytes plus the signal byte, hence ivSize + 9.
            ParsableByteArray data = this.nalBuffer;
            data.reset(8);
            byte[] outputData2 = data.data;
            outputData2[0] = 0;
            outputData2[1] = 1;
            outputData2[2] = (byte) ((buffer >> 8) & 0xFF);
            outputData2[3] = (byte) (buffer & 0xFF);
            outputData2[4] = (byte) ((byteWritten >> 24) & 0xFF);
            outputData2[5] = (byte) ((byteWritten >> 16) & 0xFF);
            outputData2[6] = (byte) ((byteWritten >> 8) & 0xFF);
            outputData2[7] = (byte) (byteWritten & 0xFF);
            output.writeData(data, 8, 1);
            return ivSize + 9;
        }
        FragmentData fragment2 = this.fragment;
        ParsableByteArray data2 = fragment2.encryptionData;
        // This peeks at the 16-bit subsample count, then steps back so the count is copied as
        // well. Each entry is 6 bytes (2 clear, 4 encrypted), so 3 subsamples make 6*3+2 = 20
        // bytes.
        int subsampleCount = data2.readUnsignedShort();
        data2.skipBytes(-2);
        int subsampleDataLength;
        subsampleDataLength = 6 * subsampleCount + 2;
        // Extra clear bytes are added to the first entry's clear count in a copy held in
        // nalBuffer, so the bytes of encryptionData stay as they are. For example, an existing
        // count of 10 plus a buffer of 5 gives 15, and only the low 16 bits are kept.
        if (buffer != 0) {
            ParsableByteArray data3 = this.nalBuffer;
            data3.reset(subsampleDataLength);
            byte[] outputData3 = data3.data;
            data2.readBytes(0, subsampleDataLength, outputData3);
            int previousBytesOfCryptData = ( outputData3[2] & 0xFF) << 8 | ( outputData3[3] & 0xFF);
            // From this point the patched copy, not encryptionData, is what gets written.
            data2 = data3;
            int newBytesOfCryptData = buffer + previousBytesOfCryptData;
            outputData3[2] = (byte) ((newBytesOfCryptData >> 8) & 0xFF);
            outputData3[3] = (byte) (newBytesOfCryptData & 0xFF);
        }
        output.writeData(data2, subsampleDataLength, 1);
        return ivSize + 1 + subsampleDataLength;
    }

    /**
     * Clears the fragment's flags, decode time, run count and chosen box along with this writer's
     * counters; the fragment's run lengths and subsample flags are left in place.
     */
    public final void reset() {
        FragmentData sampleEncryptionBox = this.fragment;
        sampleEncryptionBox.runCount = 0;
        sampleEncryptionBox.decodeTime = 0;
        sampleEncryptionBox.decodeTimeSet = false;
        sampleEncryptionBox.hasSubsamples = false;
        sampleEncryptionBox.encryptionDefined = false;
        sampleEncryptionBox.encryptionBox = null;
        this.sampleCounter = 0;
        this.runIndex = 0;
        this.runCounter = 0;
        this.remaining = 0;
        this.encrypted = false;
    }
}
