package imageprocessing.common;

/**
 * Runs as a thread; getSize and getPosition report progress.
 */
public abstract class ImageProcessingTask extends Thread {

   @Override
   public abstract void run();

   // For progress monitoring
   public abstract long getSize();

   // For progress monitoring
   public abstract long getPosition();

   public abstract boolean isFinished();
}
