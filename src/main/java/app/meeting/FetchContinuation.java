/*
 * Keeps the suspended state of RecordingCollector.saveRecording. invokeSuspend stores the incoming
 * result, sets the top bit of label and re-enters saveRecording(null, this) with this same object.
 */
package app.meeting;

import app.recording.RecordingEntry;
import app.recording2.RecordingCollector;

public final class FetchContinuation extends e4.c_2 {
    public Object result;
    public RecordingCollector savedCollector;
    public RecordingEntry savedEntry;
    public String savedName;
    public Y3.j_2 savedPair;
    public int label;
    public final RecordingCollector repository;

    public FetchContinuation(RecordingCollector recordingCollector, c4.d_2 continuation) {
        super(continuation);
        this.repository = recordingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.saveRecording(null, this);
    }
}
