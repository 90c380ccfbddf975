/*
 * Lays out one text buffer into lines and pages for a reader view. breakText walks the text
 * character by character, measures each with a TextPaint through LayoutValueCache, and wraps when
 * the running width passes the given width. Each emitted line goes to parallel outputs held by the
 * IBookBuff: a QTextLine in getLines(), a [start, end, extra spacing] triple in mLinesNum, and a
 * flat x,y array per character in mLineXY. When height is positive, VisualPage ranges also go to
 * mPageList. Wrapping breaks English words at spaces, squeezes a line-end punctuation mark into
 * the line, and justifies CJK lines by spreading leftover width across character gaps; the
 * punctuation tables and checkChar feed these decisions.
 */
package com.veltadex.readerpage;

import android.text.TextPaint;

import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.VisualPage;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerpage.layout.LayoutSetting;
import com.veltadex.readerpage.layout.LayoutValueCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向串的排版计算
 */
public class LineBreaker {

	/**
	 * Only the keys matter: checkChar tests containsKey and turns any listed character into a
	 * space. The map is public, static and mutable.
	 */
	public static Map<Character, String> specialCharMap = new HashMap<Character, String>();

	/**
	 * Value stored for every key put in the static block; lookups never read it.
	 */
	public static final String KEY_FLAG = "NULL";

	/**
	 * Characters registered in specialCharMap below, the tab among them; checkChar replaces each
	 * with a space before it is measured.
	 */
	public static final char specialC_1 = 0xe004;
	public static final char specialC_2 = 0xe008;
	public static final char specialC_3 = 0xe009;
	public static final char specialC_4 = 0xe010;
	public static final char specialC_5 = '\t';
	public static final char specialC_6 = (char) 58873;
	public static final char specialC_7 = (char) 58853;
	public static final char specialC_8 = (char) 58865;
	

	static {
		specialCharMap.put(specialC_1, KEY_FLAG);
		specialCharMap.put(specialC_2, KEY_FLAG);
		specialCharMap.put(specialC_3, KEY_FLAG);
		specialCharMap.put(specialC_4, KEY_FLAG);
		specialCharMap.put(specialC_5, KEY_FLAG);
		specialCharMap.put(specialC_6, KEY_FLAG);
		specialCharMap.put(specialC_7, KEY_FLAG);
		specialCharMap.put(specialC_8, KEY_FLAG);
	}

	// 标点字符.用于排版折行处理，用于处理行尾有 , . 等字符未对齐问题
	public static final char[] PUNCTUATION_CHARS = { 0x3002, 0xff0c, 0x002c, 0x002e, 0xff01,
		0x0021, 0xff1f, 0x003f, 0x3001, 0x201d, 0x300b, 0xff09,0xff1a ,0x2026   ,0xff1b,0x003b,0x2019,0x3011 };

    // 行尾挤压时按3/4个字宽计算的标点
    public static final char[] PUNCTUATION_MIDDLE_CHARS = { 0xff0c, 0xff01,
        0x0021, 0x002c, 0x002e, 0xff1f, 0x003f, 0x300b, 0xff09,0xff1a ,0xff1b,0x003b,0x3011 };

    // 行尾挤压时按半个字宽计算的标点
    public static final char[] PUNCTUATION_LEFT_CHARS = { 0x3002, 0x3001 };

    // 不能处于行尾的左侧标点： “ （ 《 ‘ 【 (
    public static final char[] NEWLINE_SPECIAL_CHARS = { 0x201c, 0xff08,0x300a  ,0x2018    , 0x3010 , 0x0028 };

    // 特殊标点符号： ” ’
    public static final char[] ADD_LINE_END_CHARS = { 0x201d, 0x2019   };
	

	/**
	 * Convenience overload that always applies paragraph indentation.
	 */
	public static ArrayList<Float> breakText(IBookBuff bb, int width, int height,
			TextPaint textPaint,float newTitleSize) {
		return breakText(bb, width, height, textPaint, true,newTitleSize);
	}

	public static ArrayList<Float> breakText(IBookBuff bb, int width, int height, TextPaint textPaint,
		        boolean needTextIndent,float newTitleSize) {
		// These lists belong to the buffer and are appended to, never cleared here, so a second
		// call adds to earlier results.
		ArrayList<float[]> lineNum = bb.mLinesNum;
		ArrayList<float[]> lineXYs = bb.mLineXY;
		List<QTextLine> inputLines = bb.getLines();
		ArrayList<float[]> tmplineXYs = new ArrayList<float[]>();
		// Working copy of the text: checkChar rewrites characters in it, and every line string is
		// cut from this copy, so emitted lines carry the normalized characters.
		StringBuilder input = new StringBuilder(bb.mText);

		List<VisualPage> pageList = bb.mPageList;

		int pos = 0;
		// -1 means no line is open; the next character read becomes the start index of a new line.
		int posStartThisLine = -1;
		int length = input.length();
		float lengthThisLine = 0;
		float y = 0;
		
		VisualPage page = new VisualPage();
		page.setChapterIndex(bb.chapterIndex);
		
		// Per-character width cache tied to the current paint size; it is reset when the size goes
		// back from title to body and before returning.
		LayoutValueCache calcUtils = new LayoutValueCache();
		boolean isFullTextIndent = LayoutSetting.isEnableFormat();
		float singleLineH = LayoutSetting.getSingleLineH(textPaint);
		float commLineH = LayoutSetting.getLineH(textPaint);
		float paragraphH = LayoutSetting.getParagraphH(textPaint);
		float titleSpaceAfterH = LayoutSetting.getTitleH(textPaint);
		float titleLineH = LayoutSetting.getTitleLineH(textPaint, newTitleSize);
		float oldTextSize = textPaint.getTextSize();
		
		// 未开启排版格式时,行高统一使用普通行高,标题不放大
		if(!isFullTextIndent){
			paragraphH = commLineH;
			titleSpaceAfterH = commLineH;
			titleLineH = commLineH;
			newTitleSize = oldTextSize;
		}
		
		boolean isTitle = false;
		boolean newLineForSpecialChar = false;
		boolean isFileFirstLine = false;
		ArrayList<Float> lengthLines = new ArrayList<Float>();
		ArrayList<float[]> linexy = new ArrayList<float[]>();
		
		calcUtils.resetCharWidth();
		if (bb.mNewLineStart) {// 首行需要缩进
			isFileFirstLine = true;
		}
		
		// Only a buffer starting at offset 0 of a chapter other than index 0 opens with a title,
		// measured at the title size until its paragraph ends.
		if (bb.mStartPos == 0 && bb.chapterIndex != 0) {// 章节开头为标题行
			isTitle = true;
			textPaint.setTextSize(newTitleSize);
		}
		
		boolean isEndPageSpecialChars=false;
		while (pos < length ) {
		    
			if (posStartThisLine == -1) {
				posStartThisLine = pos;
            }
			boolean breakWords = false;
			boolean availableline = true;

			char c = input.charAt(pos);
			// Normalize before measuring so the measured width and the stored text agree.
			c = checkChar(c,pos,input);

			float widthOfChar = calcUtils.getWidthChar(c,textPaint);
			// A 0x3002 mark directly followed by the closing quote ” is measured at half width.
			if (pos < input.length() - 1 ) {
			    if (c == 0x3002)
			    {
			        char nextC = input.charAt(pos+1);
			        if (nextC == 0x201D) {
			            widthOfChar /= 2;
			        }
			    }
			}
			boolean newLineRequired = false;
			boolean needInflatePunctuation = false;
			if (newLineForSpecialChar || isFileFirstLine) {// 新的行需要处理缩进
			    //首行、段落首行缩进，标题行不缩进
                if (needTextIndent && !isTitle) {
                    // 首行为单独成段的空格/全角/不间断空格文本，继续缩进
                    if(isFileFirstLine){
                        // Leading blanks of the first line get a position but no width, so
                        // indentation is measured from the first visible character; the loop stops
                        // at the last character so pos stays in range.
                        while (c == ' ' || c == '　' || c == 160) {//不间断空格
                            if(pos<input.length()-1){
                                linexy.add(new float[] { lengthThisLine, 0 });
                                pos++;
                                c = input.charAt(pos);
                                c = checkChar(c, pos, input);
                            }else{
                                break;
                            }
                        }
                        widthOfChar = calcUtils.getWidthChar(c,textPaint);
                    }
                    if (c != ' ' && c != '　') {
                        // 将空格占位当成中文字处理
                        lengthThisLine += 2f * calcUtils.getWidthChar('中',textPaint);
                    }
                }
				isFileFirstLine = false;
				newLineForSpecialChar = false;
			}
			// linexy holds one [x, y] pair per character of the open line, in order; it is
			// flattened into lineXYs when the line is emitted.
			linexy.add(new float[] { lengthThisLine, y });//记录每个字符的位置
			if (c == '\n' || c == '\r' || c == 8233)// 遇到换行符,将同一个段落的结尾空格.换行符一起并入
			{
				newLineForSpecialChar = true;
				// caseA stays true only if no character was swallowed; pos is then advanced past
				// the break so the substring includes it. For "ab\ncd": at pos 2 the loop moves to
				// 'c' (pos 3), caseA is false, the line is "ab\n" stored as "ab ", pos drops back
				// to 2 and the extra entry for 'c' is removed, leaving three pairs.
				boolean caseA = true;//标记linexy是否需要add行尾位置
				//此处行尾空格/全角/不间断空格/换行符均并入
                while ((c == '\n' || c == '\r' || c == 8233 || c == ' ' || c == '　' || c == 160)//不间断空格
						&& pos < input.length() - 1) {
					pos++;
					c = input.charAt(pos);
					c = checkChar(c,pos,input);
					caseA = false;
					linexy.add(new float[] { lengthThisLine, y });
				}
				// When the text ends in breaks or blanks, isEndPageSpecialChars turns off the
				// borrow-count calculation at the end.
				if (pos == input.length() - 1 && (c == '\n' || c == '\r' || c == 8233 || c == ' ' || c == '　' || c == 160)) {//已到达文本结尾
					caseA = true;
					isEndPageSpecialChars=true;
				}
				
				if (caseA) {
					pos++;
					linexy.add(new float[] { lengthThisLine, y });
				}
				
				String line = input.substring(posStartThisLine, pos);
				// Break characters, and 12288 and 160 below, become spaces so the stored line
				// keeps one character per position in lineXYs.
				line = line.replaceAll("\r|\n|" + (char) 8233, " ");
				char[] linechars = line.toCharArray();
				boolean hasChineseSpace = false;
				for (int i = 0; i < linechars.length; i++) {
					if (linechars[i] == 12288
							|| linechars[i] == 160) {
						linechars[i] = ' ';
						hasChineseSpace = true;
					}
				}
				if (hasChineseSpace) {
					line = new String(linechars);
				}
				// Undo the advance so the outer pos++ lands on the first character of the next
				// paragraph.
				pos--;
				// A paragraph made only of blanks produces no line; availableline false then skips
				// the line-height update, since no QTextLine was added.
				if (line.trim().length() > 0) {
					addLine(inputLines, line, isTitle, y);
					lineNum.add(new float[] { posStartThisLine, pos + 1, 0 });
					linexy.remove(linexy.size() - 1);
					// Two floats per character: x at the even index, y at the odd one.
					float[] addlines = new float[line.length() << 1];
					int j = 0;
					for (float[] onexy : linexy) {
						addlines[j] = onexy[0];
						addlines[j + 1] = onexy[1];
						j += 2;
					}
					lineXYs.add(addlines);
				} else {
					availableline = false;
				}
			} else if (lengthThisLine + widthOfChar > width) {
				newLineRequired = true;
				boolean isEnglishNewline = false;
				if (c > ' ' && c < 127) {
					float tmpLengthLine = lengthThisLine;
					
					tmplineXYs.clear();
					int j = pos -1;
					// The scan stops before the line's first character; if only ASCII-printable
					// characters lie back there, the word is longer than the line and is left
					// unbroken, with widths and positions restored.
					for (; j> posStartThisLine; j--) {
						char tempChar = input.charAt(j);
						if (tempChar > ' ' && tempChar < 127) {
							lengthThisLine -= calcUtils.getWidthChar(
									tempChar,textPaint);
							tmplineXYs.add(0, linexy.remove(linexy.size() - 1));
						} else {
							// pos moves to the first character of the word, which will start the
							// next line; breakWords records whether a space preceded it.
							pos = j+1;
							if (tempChar == ' ') {//此处区分是空格换行还是英文单词折行
								breakWords = true;
							}
							isEnglishNewline = true;
							break;
						}
					}
					if (!isEnglishNewline) {//单词过长，不折行
						lengthThisLine = tmpLengthLine;
						linexy.addAll(tmplineXYs);
						tmplineXYs.clear();
					}
				}
				
				
				if(isEnglishNewline){
					c = input.charAt(pos);
					widthOfChar = calcUtils.getWidthChar(c,textPaint);
				}
		
				/**
				 * 换行时，正好处于行尾的标点符号，标点符号缩屏
				 */
				if (isPunctuationChars(c)
						&& lengthThisLine + widthOfChar > width) {
					// Provisionally take the punctuation mark into this line.
					pos++;
					needInflatePunctuation = true;
				}
				
				//文字折行，将下一行行首的标点符号挤出本行，调用扩展空格逻辑处理
				if(needInflatePunctuation){
				    // How far the line would run past width with the mark included.
				    float needSpace = lengthThisLine + widthOfChar - width;
					boolean nextCharIsPunctuation = false;
					/**
					 * 处于行尾的标点符号，是否下一个字符也是标点符号，如果是，则按照正常的折行处理换行，否则会出现，只有一个标点符号挤到下一行，然后进行汉字滚动扩展空格，非常难接受
					 */
					if (pos < input.length()
							&& isPunctuationChars(input.charAt(pos))) {
						nextCharIsPunctuation = true;
					}
					if((needSpace > 0 && nextCharIsPunctuation)
	                        || needSpace > widthOfChar/2){
					    
				        boolean isAddLineEndSpecialChars = true;
					    if(pos < input.length()){
                            isAddLineEndSpecialChars = isAddLineEndSpecialChars(input.charAt(pos));
                        } 
					    //紧接着的是全角引号且超出不多时,本行扩展,不挤到下一行
					    if(!isAddLineEndSpecialChars || needSpace > widthOfChar/2){
					        //行首标点、引号向前寻找到一个非标点符合,注意寻找范围，不能跨入前一行
					        int tmpPositon = pos;
					        ArrayList<float[]> tmplinexy = new ArrayList<float[]>();
                            tmplinexy.add(0, linexy.remove(linexy.size() - 1));
					        // pos is one past the mark after the provisional advance, so pos - 2
					        // is the character before the mark.
					        tmpPositon -= 2;
					        boolean find = false;
					        while(tmpPositon > posStartThisLine+5){//本行预留5个字符宽度
					            char tmpChar = input.charAt(tmpPositon);
					            // linexy is indexed from the line start, so this is the x where
					            // tmpPositon's character begins; ending the line there moves that
					            // character and the trailing punctuation to the next line.
					            float tmpLengthLine = linexy.get(tmpPositon - posStartThisLine)[0];
					            if(isPunctuationChars(tmpChar)){
					                tmplinexy.add(0, linexy.remove(linexy.size() - 1));
					                tmpPositon--;
					            }else{//非标点符号字符
					                find = true;
					                pos = tmpPositon;
					                lengthThisLine = tmpLengthLine;
					                needInflatePunctuation = false;
					                break;
					            }
					        }
					        // No non-punctuation character in range: undo the provisional advance
					        // and restore the entries, falling back to an ordinary break before
					        // the mark.
					        if(!find){
					            pos--;
					            needInflatePunctuation = false;
					            linexy.addAll(tmplinexy);
					        }
					    }
					}
				}
				
				// Squeeze path: the mark's width shrinks to 3/4 or 1/2 depending on its table,
				// then any remaining overflow is absorbed by negative spacing.
				if (needInflatePunctuation) {
					boolean nextCharIsPunctuation = false;
					if (pos < input.length()
							&& isPunctuationChars(input.charAt(pos))) {
						nextCharIsPunctuation = true;
					}
                    if (isPunctuationMiddleChars(c)) {//扩展3/4 字符
                        widthOfChar = widthOfChar/4*3;
                    } else if (isPunctuationLeftChars(c)) {//扩展1/2 字符
                        widthOfChar = widthOfChar/2;
                    }
					float needSpace = lengthThisLine + widthOfChar - width;
					if (needSpace > 0 && !nextCharIsPunctuation) {
						// 计算扩展宽度
						float more = -needSpace / (pos - posStartThisLine - 1);
						lineNum.add(new float[] { posStartThisLine, pos, more });
						// 生成行对象
						String line = input.substring(posStartThisLine, pos);
						addLine(inputLines, line, isTitle, y);
						pos--;
						float[] addlines = new float[line.length() << 1];
						int j = 0;
						float addmore = 0;
						for (float[] onexy : linexy) {
							addlines[j] = onexy[0] + addmore;
							addlines[j + 1] = onexy[1];
							j += 2;
							addmore += more;
						}
						lineXYs.add(addlines);
					} else {// 不需要挤出字符
						// The squeezed mark fits: undo the advance and let the ordinary path add
						// it to this line with its reduced width.
						pos--;
						newLineRequired = false;//行尾标点缩进处理，不需要进行换行
					}
				} else {// 单词折行
					
					
					// English break after a space: the line ends before the word, keeps its
					// trailing space, and gets no justification (spacing 0).
					if (input.charAt(pos) != ' ' && breakWords) {
						linexy.remove(linexy.size() - 1);
						lineNum.add(new float[] { posStartThisLine, pos, 0 });
						String line = input.substring(posStartThisLine, pos);
						addLine(inputLines, line, isTitle, y);
						pos--;
						float[] addlines = new float[line.length() << 1];
						int j = 0;
						for (float[] onexy : linexy) {
							addlines[j] = onexy[0];
							addlines[j + 1] = onexy[1];
							j += 2;
						}
						lineXYs.add(addlines);
					} else {// 行尾为汉字.计算扩展空格宽度
						if(pos > 0){
							char preChar = input.charAt(pos - 1);
							while(isNewLineSpecialChars(preChar)){//行尾，不能出现特殊的字符,比如引号
								linexy.remove(linexy.size() - 1);
								pos--;
								lengthThisLine -= calcUtils.getWidthChar(preChar, textPaint);
								if(pos > 0){
									preChar = input.charAt(pos - 1);
								} else {
									break;
								}
							}
						}
						// Leftover width divided over the gaps. With width 300, content 288 and 13
						// characters, 12/12 gives 1 extra pixel per gap.
						float more = (width - lengthThisLine)
								/ (pos - posStartThisLine - 1);
						lineNum.add(new float[] { posStartThisLine, pos, more });
						// 生成一行
						String line = input.substring(posStartThisLine, pos);
						addLine(inputLines, line, isTitle, y);
						pos--;
						// Drop the entry of the character that overflowed; it begins the next
						// line.
						linexy.remove(linexy.size() - 1);
						float[] addlines = new float[line.length() << 1];
						int j = 0;
						float addmore = 0;
						for (float[] onexy : linexy) {
							addlines[j] = onexy[0] + addmore;
							addlines[j + 1] = onexy[1];
							j += 2;
							addmore += more;
						}
						lineXYs.add(addlines);
					}
				}
			}
			// Close the line: record its measured width in the returned list and clear per-line
			// state.
			if (newLineRequired || newLineForSpecialChar) {
				posStartThisLine = -1;
				lengthLines.add(lengthThisLine);
				lengthThisLine = 0;
				linexy.clear();
			} else {// 无需换行的普通字符，添加一个
				lengthThisLine += widthOfChar;
				// Last character with no trailing break: emit the final line here with the single
				// line height, since nothing follows it.
				if (pos == input.length() - 1) {
					lineNum.add(new float[] { posStartThisLine, pos + 1, 0 });
					String line = input.substring(posStartThisLine, pos + 1);
					addLine(inputLines, line, isTitle, y);
					
					//更新当前行行高
					QTextLine curLine = inputLines.get(inputLines.size()-1);
					curLine.setLineH(singleLineH);
					
					lengthLines.add(lengthThisLine);
					float[] addlines = new float[line.length() << 1];
					int j = 0;
					for (float[] onexy : linexy) {
						addlines[j] = onexy[0];
						addlines[j + 1] = onexy[1];
						j+=2;
					}
					lineXYs.add(addlines);
				}
			}
			pos++;

			int lastIndex = 0;
			// height <= 0 turns off pagination; pages and the borrow count are computed only for a
			// positive height.
			if (height > 0) {
				if (pos < input.length() ) {
					if (newLineRequired || newLineForSpecialChar) {
						// A wrap that lands right before a break character is treated as a
						// paragraph end, so this line gets paragraph spacing.
						if (newLineRequired && pos < input.length()) {
							//判断下一个字符是否为特殊字符
							char nextChar = input.charAt(pos);
							if (nextChar == '\n' || nextChar == '\r'
									|| nextChar == 8233) {
								newLineForSpecialChar = true;
							}
						}
						
						//更新当前行行高
						//availableline为false(仅在行尾空格回车时才会出现此情况)，不用修改行高
						if(availableline){
							QTextLine curLine = inputLines.get(inputLines.size()-1);
							float curLineH = 0;
							// The height added after this line depends on whether a paragraph ends
							// here and whether the line is a title. The title case also ends title
							// mode and restores the body text size.
							if(newLineForSpecialChar){//下一行为段落首行
								if(isTitle){
									//段落中插章节
									y += titleSpaceAfterH;
									curLineH = titleSpaceAfterH;
									isTitle = false;
									
									//恢复字体大小
									textPaint.setTextSize(oldTextSize);
									calcUtils.resetCharWidth();
								}else{
									//段落分割
									y += paragraphH;
									curLineH = paragraphH;
								}
							}else{
								if(isTitle){
									//文件由章节引起的换行
									y += titleLineH;
									curLineH = titleLineH;
								}else{
									//文件行折行
									y += commLineH;
									curLineH = commLineH;
								}
							}
							curLine.setLineH(curLineH);
						}
						// Start a new page when another single-height line would not fit below y;
						// the new page starts at the next line index and y resets to 0.
						if(y + singleLineH > height){
							page.setEndLine(inputLines.size()-1);
							page.setFullPage(true);
							pageList.add(page);
							
							page = new VisualPage();
							page.setChapterIndex(bb.chapterIndex);
							page.setStartLine(inputLines.size());
							y = 0;
						}
                    }
                } else {
                	//最后一页不能直接当成一页，有可能为最后一页为全页，需要计算是否能超出满行
                	lastIndex = inputLines.size()-1;
    				// The last page is added whenever the line list holds at least one line.
    				if(lastIndex >= 0){
    					page.setEndLine(lastIndex);
    					pageList.add(page);
    					
    					//更新当前行行高
						QTextLine curLine = inputLines.get(lastIndex);
						curLine.setLineH(singleLineH);
    				}
    				// Borrow count: when the last line ends with room for more, count how many
    				// character widths fit while keeping two free. With width 300, char width 20
    				// and last x 200, len goes 220, 240, 260, giving 3.
    				float[] lastLineXYs = lineXYs.isEmpty() ? new float[0] : lineXYs.get(lineXYs.size() - 1);
                    // At least two characters' positions are needed; the last pair's even slot is
                    // the x of the final character.
                    if(lastLineXYs.length > 2){
                    	float lastCharX = lastLineXYs[lastLineXYs.length - 2];
                    	float CHARWIDTH = calcUtils.getWidthChar('中',textPaint);
                		float DOUBLEWIDTH = 2f * CHARWIDTH;
                		if(!isEndPageSpecialChars && lastCharX + CHARWIDTH < width){  						
                			int borrowCount = 0;
                        	float len = lastCharX;
                        	while(len + DOUBLEWIDTH < width){
                    			len += CHARWIDTH;
                    			borrowCount++;
                    		}
                    		bb.borrowHowManyChars = borrowCount;
                		}
    				}
                }
            }
        }
		// Restore the caller's text size, which a title may have changed, and drop widths cached
		// at that size.
		textPaint.setTextSize(oldTextSize);
		calcUtils.resetCharWidth();
		return lengthLines;
	}
	
	
	/**
	 * Normalizes one character both in the return value and in input at pos. ASCII '?' becomes
	 * full-width '？' and any specialCharMap key becomes a space; everything else passes through
	 * unchanged.
	 */
	private static char checkChar(char targetChar,int pos,StringBuilder input){	
		char tmpChar = targetChar;
		if (targetChar == '?') {
			tmpChar = '？';
			input.setCharAt(pos, tmpChar);
		} else if (specialCharMap.containsKey(targetChar)) {
			tmpChar = ' ';
			input.setCharAt(pos, tmpChar);
		}
		
		return tmpChar;
	}

	/**
	 * 将行对象存入列表
	 * 
	 * @param inputLines存储行对象列表
	 * @param line待存储的行内容
	 * @param isTitle标题行标志
	 */
	protected static void addLine(List<QTextLine> inputLines, String line,
			boolean isTitle,float posY) {
		// posY is the line's top at the time it is emitted; breakText sets its height afterwards
		// through setLineH.
		QTextLine textLine = new QTextLine(line); 
		textLine.setPosY(posY);
		textLine.setTitle(isTitle);
		inputLines.add(textLine);
	}

	

	/**
	 * 是否中文字符判断方法
	 * 
	 */
	@SuppressWarnings("unused")
	private static boolean isChineseChar(char c) {
	    return (c > 0xff  && !(c == 0x201c || c== 0x201d || c == 0x2018 || c == 0x2019 || c == 0x2026));
	}
	
    /**
     * 是否标点字符判断方法
     * 
     */
	public static boolean isPunctuationChars(char c) {
		// Linear scan that returns true on the first match; this table drives the wrap decisions,
		// while the middle and left tables below only pick the squeezed width.
		boolean is = false;
		for(int i = 0;i < PUNCTUATION_CHARS.length; i++){
			if(c == PUNCTUATION_CHARS[i]){
				is = true;
				break;
			}
		}
		
		return is;
	}
	
	/**
	 * Marks squeezed to 3/4 width when forced onto the line end.
	 */
	public static boolean isPunctuationMiddleChars(char c) {
        boolean is = false;
        for(int i = 0;i < PUNCTUATION_MIDDLE_CHARS.length; i++){
            if(c == PUNCTUATION_MIDDLE_CHARS[i]){
                is = true;
                break;
            }
        }
        
        return is;
    }
	
	/**
	 * Marks squeezed to half width; breakText checks this table only after the middle table fails.
	 */
	public static boolean isPunctuationLeftChars(char c) {
        boolean is = false;
        for(int i = 0;i < PUNCTUATION_LEFT_CHARS.length; i++){
            if(c == PUNCTUATION_LEFT_CHARS[i]){
                is = true;
                break;
            }
        }
        
        return is;
    }
	
	/**
	 * Opening marks that breakText pulls off the end of a justified line so they start the next
	 * line instead.
	 */
	public static boolean isNewLineSpecialChars(char c) {
        boolean is = false;
        for(int i = 0;i < NEWLINE_SPECIAL_CHARS.length; i++){
            if(c == NEWLINE_SPECIAL_CHARS[i]){
                is = true;
                break;
            }
        }
        
        return is;
    }
    
    /**
     * Closing quotes: when one follows a mark that overflows by at most half its width, the line
     * is squeezed rather than broken.
     */
    public static boolean isAddLineEndSpecialChars(char c) {
        boolean is = false;
        for(int i = 0;i < ADD_LINE_END_CHARS.length; i++){
            if(c == ADD_LINE_END_CHARS[i]){
                is = true;
                break;
            }
        }
        
        return is;
    }
}
