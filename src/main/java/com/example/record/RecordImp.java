package com.example.record;

/**
 * Recorder contract; each implementation defines call order and file handling.
 */
public interface RecordImp {
    void deleteOldFile();

    double getAmplitude();

    double postFile(int fileindex);

    void ready();

    void start();

    void stop();
}
