/*
 * Background thread that scans a local text file byte by byte for chapter headings and reports
 * each one to the parser's listener as a LocalMark. It reads the file in blocks of up to 153600
 * bytes and keeps the first 200 bytes of each line. Every kept byte goes to ChapterParser's
 * matcher, using a match-table row chosen from the encoding mode. At each newline, a line is
 * accepted when the match index has reached that row's length and the decoded text passes
 * parserMatches. The finally block closes the file, sends the stop or completion events, saves the
 * chapter list through BookmarkHandle and then clears the running flag.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.utils.Utility;
import com.veltadex.utils.encode.Encoder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ChapterParseThread extends Thread {
  final ChapterParser parser;
  
  private ChapterParseThread(ChapterParser parser) {
    this.parser = parser;
  }
  
  public ChapterParseThread(ChapterParser parser, unnamed.ChapterParserToken token) {
    this(parser);
  }
  
  public void run() {
    // Chapters live in a static list shared through ChapterParser, so results of any earlier parse
    // are dropped first.
    if (ChapterParser.getChapters().size() != 0) {
      ChapterParser.getChapters().clear();
    }
    
    // Maps the encoding mode to a row of the match table; any mode not listed keeps row 0.
    int modeIndex = 0;
    int encodingMode = ChapterParser.getMode(parser);
    switch (encodingMode) {
      case 4:
      case 10:
        modeIndex = 0;
        break;
      case 1:
        modeIndex = 1;
        break;
      case 8:
        modeIndex = 2;
        break;
      case 2:
      case 12:
      case 14:
        modeIndex = 3;
        break;
    }
    
    RandomAccessFile randomAccessFile = null;
    long chapterStartPosition = 0;
    long bytesRead = 0;
    byte[] readBuffer;
    // Counts every byte of the current line, including bytes past the 200-byte buffer, so an
    // over-long line can be rejected at its newline.
    int lineBytesWritten = 0;
    
    byte[] lineBuffer = new byte[200];
    
    try {
      randomAccessFile = new RandomAccessFile(ChapterParser.getFilePath(parser), "r");
    
      ChapterParser.setTotalLength(parser, randomAccessFile.length());
      // A file smaller than 153600 bytes gets a buffer of its own size; an empty file gets a
      // zero-length buffer and the loop below exits at once.
      readBuffer = new byte[Math.min((int) randomAccessFile.length(), 153600)];
      do {
        if (bytesRead >= randomAccessFile.length()) {
          break;
        }
              
        // Each pass reads the smaller of a full buffer and the bytes remaining; a 200000-byte file
        // is read as 153600 and then 46400 bytes.
        int bytesToRead = (int) Math.min((long) readBuffer.length, randomAccessFile.length() - bytesRead);
        randomAccessFile.read(readBuffer, 0, bytesToRead);
        bytesRead += bytesToRead;
        
        for (int i = 0; i < bytesToRead; i++) {
          
          // Stopping ends the whole parse; the finally block reports it
          if (ChapterParser.isStopped(parser)) {
            return;
          }
          
          byte currentByte = readBuffer[i];
          boolean isNewLine = currentByte == '\n';
          
          if (!isNewLine) {
            // Bytes past the first 200 are neither matched nor stored, but they still raise the
            // count and the processed length, so file offsets stay correct.
            if (lineBytesWritten < lineBuffer.length) {
              ChapterParser.parserAdvanceMatch(parser, currentByte, modeIndex);
                  
              lineBuffer[lineBytesWritten] = currentByte;
            }
            lineBytesWritten++; 
            ChapterParser.incrementProcessedLength(parser);
          } else {
            // A line qualifies only if it fit in the buffer, holds more than one byte, and the
            // matcher consumed the whole pattern row for this mode.
            boolean foundChapter = (lineBytesWritten < lineBuffer.length) && 
                                   (lineBytesWritten > 1) && 
                                   (ChapterParser.getMatchIndex(parser) == ChapterParser.getMatchTable(parser)[modeIndex].length);
        
            if (foundChapter) {
              byte[] chapterBytes = new byte[lineBytesWritten];
              System.arraycopy(lineBuffer, 0, chapterBytes, 0, chapterBytes.length);
              
              // The line is decoded with the parser's encoding mode; a null result rejects it.
              String chapterTitle = Encoder.decode(chapterBytes, ChapterParser.getMode(parser));
              foundChapter = (chapterTitle != null) && ChapterParser.parserMatches(parser, chapterTitle);

              if (foundChapter) {
                Log.e("ChapterParser", "isChapter str = " + chapterTitle);
                
                Mark chapterMark = new LocalMark(ChapterParser.getBookName(parser), ChapterParser.getFilePath(parser), ChapterParser.getTotalLength(parser), 2, false);
                
                {
                  String cleanedTitle = chapterTitle.replaceAll("", "");
                  // The first chapter starts at offset 0, so text before the first heading belongs
                  // to it; later chapters start at the offset recorded after the previous newline.
                  chapterMark.setStartPoint(ChapterParser.getChapters().isEmpty() ? 0 : chapterStartPosition).setEncoding(ChapterParser.getMode(parser)).setDescriptionStr(Utility.formatDescription(cleanedTitle, true));
                }
                
                // A failing listener ends the parse without adding this chapter
                try {
                  if (ChapterParser.getListener(parser) != null) {
                    // Event 3 goes out once, before the chapter event, while the pending flag is
                    // set; clearing the flag stops it from repeating.
                    if (ChapterParser.isNotifyPending(parser)) {
                      ChapterParser.setNotifyPending(parser, false);
                      ChapterParser.getListener(parser).onParseEvent(3, null);
                    }
                    ChapterParser.getListener(parser).onParseEvent(1, chapterMark);
                  }
                } catch (Exception e) {
                  return;
                }
                // If a listener call throws, control returns before this add, and the finally
                // block then treats the run as finished and saves only the chapters gathered so
                // far.
                ChapterParser.getChapters().add(chapterMark);
                
              }
            }
                
            // The matcher restarts on every newline, whether or not the line was a chapter.
            ChapterParser.setMatchIndex(parser, 0);
            lineBytesWritten = 0;
            
            // For row 1 the byte after the newline is skipped and counted as well: a newline at
            // offset 100 gives a next start of 102 instead of 101.
            if (modeIndex == 1) {
              i++;
              ChapterParser.incrementProcessedLength(parser);
            }
            chapterStartPosition = ChapterParser.getProcessedLength(parser) + 1L;
            ChapterParser.incrementProcessedLength(parser);
              
          }
        }
      } while (true);
    } catch (Exception e) {
      // Open and read errors are only printed; the finally block still runs the completion path
      // and saves whatever chapters were found.
      e.printStackTrace();
    } finally {
      if (randomAccessFile != null) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // A stopped parse sends event 2 and saves no chapters.
      if (ChapterParser.isStopped(parser)) {
        try {
          if (ChapterParser.getListener(parser) != null) {
            ChapterParser.setNotifyPending(parser, false);
            ChapterParser.getListener(parser).onParseEvent(2, null);
          }
        } catch (Exception e) {
          return;
        }
      } else {
        // If no heading was found, the whole book becomes one chapter starting at 0, with a
        // description built from an empty title.
        if (ChapterParser.getChapters().size() == 0) {
          Mark fullBookMark = new LocalMark(ChapterParser.getBookName(parser), ChapterParser.getFilePath(parser), ChapterParser.getTotalLength(parser), 2, false);

          fullBookMark.setStartPoint(0)
                      .setEncoding(ChapterParser.getMode(parser))
                      .setDescriptionStr(Utility.formatDescription("",
                   false));
          try {
            if (ChapterParser.getListener(parser) != null) {
              ChapterParser.setNotifyPending(parser, false);
              ChapterParser.getListener(parser).onParseEvent(1, fullBookMark);
            }
          } catch (Exception e) {
            return;
          }
          ChapterParser.getChapters().add(fullBookMark);
        }
        // Chapters are saved under the file path before event 0 reaches the listener and the
        // progress listener.
        BookmarkHandle.getInstance().saveChapters(ChapterParser.getFilePath(parser), parser.toChapterArray(), true);
        try {
          if (ChapterParser.getListener(parser) != null) {
            ChapterParser.setNotifyPending(parser, false);
            ChapterParser.getListener(parser).onParseEvent(0, null);
          }
          if (ChapterParser.getProgressListener(parser) != null) {
            ChapterParser.getProgressListener(parser).onParseEvent(0, null);
          }
        } catch (Exception e) {
          return;
        }
      }
      
      // The running flag is cleared only after the events above have been sent.
      ChapterParser.setRunning(parser, false);
    }
  }
}
