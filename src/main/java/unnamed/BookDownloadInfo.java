/*
 * Plain holder for the id, file name, extension and type of one book, which BookDetailJsonTask
 * reads when it checks bookmarks and files.
 */
package unnamed;

import com.veltadex.qq.web.js.JSBookDetailForQQ;

public class BookDownloadInfo
{
  public long id;
  public String name;
  public String extension;
  public int type;
  final JSBookDetailForQQ owner;
  
  private BookDownloadInfo(JSBookDetailForQQ owner) {
    this.owner = owner;
  }

  /**
   * Only the owner is kept, because this delegates to the private constructor.
   */
  public BookDownloadInfo(JSBookDetailForQQ owner, BookDetailJsonTask task) {
    this(owner);
  }
}
