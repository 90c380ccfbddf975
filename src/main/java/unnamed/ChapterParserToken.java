/*
 * Empty type whose instance selects ChapterParseThread's public constructor; it carries no data.
 */
package unnamed;

public class ChapterParserToken {}
