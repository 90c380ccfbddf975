/*
 * Scans a text file on a background thread to find chapter headings and turns each one into a Mark
 * holding its byte offset. A single shared instance holds the scan state, and the scan results go
 * into a static list. start2 launches a ScanThread that reads the file in chunks and checks each
 * short line against a byte rule for the encoding and then a regex. The thread reports every hit
 * to the listener and at the end saves the list through BookmarkManager. cancel, getProgress and
 * isRunning read fields the thread updates, so callers can poll them from another thread.
 */
package com.veltadex.mark;

import com.veltadex.utils.Utility;
import com.veltadex.utils.encode.Encoder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MarkScanner
{
  public static interface MarkListener
  {
    /**
     * Codes the scanner sends: 1 carries a new mark, 0 means the scan finished, 2 means it was
     * cancelled or failed, and 3 goes out once to a newly set listener; all codes except 1 pass
     * null.
     */
    public abstract void onMark(int what, Mark mark);
  }

  private final class ScanThread extends Thread
  {
    @Override
    public final void run()
    {
      // choose the keyword rule set matching the file encoding
      int keywordType = 0;
      switch (encoding)
      {
      case 4:
      case 10:
        keywordType = 0;
        break;
      case 2:
      case 12:
      case 14:
        keywordType = 3;
        break;
      case 1:
        keywordType = 1;
        break;
      case 8:
        keywordType = 2;
        break;
      }
      // marks is static, so starting a scan discards whatever a previous scan or addMarks left in
      // it.
      if (MarkScanner.marks.size() != 0)
      {
        MarkScanner.marks.clear();
      }
      RandomAccessFile file = null;
      byte[] buffer = new byte[bufferSize];
      long out = 0;
      long n = 0;
      try
      {
        file = new RandomAccessFile(filePath, "r");
        fileSize = file.length();

        byte[] buf = new byte[Math.min((int)file.length(), 0x25800)];
        int c = 0;
        scan:
        while (n < file.length())
        {
          int readed = (int)Math.min(buf.length, file.length() - n);
          file.read(buf, 0, readed);
          n += readed;
          for (int i = 0; i < readed; i++)
          {
            // The flag is checked on every byte, so cancel takes effect mid-chunk, and the finally
            // block then reports code 2.
            if (cancelled)
            {
              break scan;
            }

            if ( buf[i] != '\n')
            {

              // c keeps counting past bufferSize, so overlong lines are still rejected at the
              // newline, but only their first 200 bytes are stored and matched.
              if (c < buffer.length)
              {
                // ruleIndex counts rule bytes matched in order, and a mismatch steps it back by
                // one rather than resetting it. Once the whole rule has matched, both branches
                // stop, so it stays matched for the rest of the line.
                if (ruleIndex < rules[keywordType].length && rules[keywordType][ruleIndex] == buf[i])
                {
                  ruleIndex++;
                }
                else if (ruleIndex < rules[keywordType].length && ruleIndex > 0)
                {
                  ruleIndex--;
                }
                buffer[c] = buf[i];
              }
              c ++;
            }
            else
            {
              // Only lines of 2 to 199 bytes that fully matched the rule are decoded with the file
              // encoding and tested against the regex.
              if (c < buffer.length && c > 1 && ruleIndex == rules[keywordType].length)
              {
                byte btext[] = new byte[c];
                System.arraycopy(buffer, 0, btext, 0, btext.length);
                String stext = Encoder.decode(btext, encoding);

                if (pattern.matcher(stext).find())
                {
                  // mark type 2, not a user mark
                  Mark mark = new LocalMark(bookName, filePath, fileSize, 2,  false);
                  mark.setStartPoint(out).setEncoding(encoding)
                  .setDescriptionStr(Utility.formatDescription(stext.replaceAll(defaultName, ""), true));

                  try
                  {
                    if (null != listener)
                    {
                      if (listenerPending)
                      {
                        listenerPending = false;
                        listener.onMark(3, null);
                      }
                      listener.onMark(1, mark);
                    }
                  }
                  catch (Exception e)
                  {
                    // A listener that throws ends the scan without storing this mark; because
                    // cancelled stays false, the finally block still saves the list and reports
                    // completion.
                    break scan;
                  }
                  marks.add(mark);
                }
              }
              c = 0;
              ruleIndex = 0;

              // in two-byte encodings the newline occupies one more byte
              if (keywordType == 1)
              {
                i++;
                scannedBytes ++;
              }
              // out becomes the offset just after the newline. In a single-byte scan, a newline at
              // offset 9 gives out=10; when the extra byte is skipped, scannedBytes reaches 10
              // first, so out is 11.
              out = scannedBytes + 1;
            }
            scannedBytes ++;
          }
        }
      }
      catch (Exception e)
      {
        // Read or decode failures are handled like a cancellation, so code 2 is reported and
        // nothing is saved.
        e.printStackTrace();
        cancelled = true;
      }
      finally
      {
        if (file != null)
        {
          try
          {
            file.close();
          }
          catch (IOException e2)
          {
            e2.printStackTrace();
          }
        }
        if (cancelled)
        {
          try
          {
            if (null != listener)
            {
              listenerPending = false;
              listener.onMark(2, null);
            }
          }
          catch (Exception e)
          {
            return;
          }
        }
        else
        {
          // no chapter found: add one mark at the start of the file
          if (marks.size() == 0)
          {
            Mark mark = new LocalMark(bookName, filePath, fileSize, 2,  false);
            mark.setStartPoint(0).setEncoding(encoding)
            .setDescriptionStr(Utility.formatDescription(defaultDesc, false));

            try
            {
              if (null != listener)
              {
                listenerPending = false;
                listener.onMark(1, mark);
              }
            }
            catch (Exception e)
            {
              return;
            }
            marks.add(mark);
          }
          BookmarkManager.getInstance();
          BookmarkManager.saveMarks(filePath, getMarkArray());
          try
          {
            if (null != listener)
            {
              listenerPending = false;
              listener.onMark(0, null);
            }
            if (null != secondListener)
            {
              secondListener.onMark(0, null);
            }
          }
          catch (Exception e)
          {
            return;
          }
        }
        running = false;
      }
    }
  }

  /**
   * Created by the first getInstance call, so addMarks, getMarkArray and reset need that call to
   * have run first.
   */
  private static ArrayList marks = null;
  private static MarkScanner instance;
  private String bookName;
  private int encoding;
  private String filePath;
  private MarkListener listener;
  private MarkListener secondListener;
  private final String defaultDesc = "";
  private final String defaultName = defaultDesc;
  private String keyword = defaultDesc;
  private Pattern pattern;
  private int[][] rules = new int[][] {};
  private int ruleIndex = 0;
  private volatile boolean cancelled = false;
  private long scannedBytes = 0;
  private long fileSize = 0;
  private final int bufferSize = 200;
  private volatile boolean running = false;
  private volatile boolean listenerPending = false;

  private MarkScanner()
  {
  }

  public static synchronized MarkScanner getInstance()
  {
    if (instance == null)
    {
      instance = new MarkScanner();
      marks = new ArrayList();
    }
    return instance;
  }

  /**
   * Seeds the list from earlier marks only while it is empty, so existing results are kept; null
   * or empty input is ignored.
   */
  public static void addMarks(Mark[] markArr)
  {
    if (markArr == null || markArr.length <= 0)
    {
      return;
    }
    if (marks.size() == 0)
    {
      for (Mark mark : markArr)
      {
        marks.add(mark);
      }
    }
  }

  public static void reset()
  {
    instance = null;
    marks.clear();
  }

  public static List getMarks()
  {
    return marks;
  }

  /**
   * Returns null, not an empty array, when there are no marks.
   */
  public static Mark[] getMarkArray()
  {
    Mark[] result = null;
    if (marks.size() > 0)
    {
      result = new Mark[marks.size()];
      marks.toArray(result);
    }
    return result;
  }

  /**
   * A call made while a scan is running does not restart it: it only sends a pending code 3 and
   * returns, ignoring the new arguments.
   */
  public final synchronized void start2(int encod, String url, String bn)
  {

    if (running)
    {
      try
      {
        if (null != listener && listenerPending)
        {
          listenerPending = false;
          listener.onMark(3, null);
        }
      }
      catch (Exception e)
      {

      }
      return;
    }
    running = true;
    this.scannedBytes = 0;
    this.fileSize = 0;
    encoding = encod;
    filePath = url;
    bookName = bn;
    cancelled = false;
    keyword = defaultDesc;
    pattern = Pattern.compile(keyword);
    (new ScanThread()).start();
    return;

  }

  /**
   * The pending flag makes the scanner send code 3 to this listener before its next mark, or on a
   * start2 call made during a scan.
   */
  public final synchronized void setListener(MarkListener listener)
  {
    listenerPending = true;
    this.listener = listener;
  }

  public final synchronized void setSecondListener(MarkListener listener)
  {
    secondListener = listener;
  }

  public final boolean isRunning()
  {
    return running;
  }

  public final void cancel()
  {

      cancelled = true;

  }

  /**
   * Fraction of the file consumed; for example, 500 of 2000 bytes gives 0.25.
   */
  public final double getProgress()
  {
    double result = 0.0D;

      result = (double)scannedBytes / ((double)fileSize);

    return result;
  }

  public final synchronized void clearListener()
  {
    listener = null;
  }

  public final synchronized void clearSecondListener()
  {
    secondListener = null;
  }
}
