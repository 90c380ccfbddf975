/*
 * Click listener for one row of the coin list. It stores the row's position as the adapter's
 * selected index, then notifies the adapter so the rows are drawn again with the new selection.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.charge.BookCoinListAdapter;

public class BookCoinItemClickListener
  implements View.OnClickListener
{
  final BookCoinListAdapter adapter;
  final int position;

  public BookCoinItemClickListener(BookCoinListAdapter coinListAdapter, int itemPosition)
  {
    adapter = coinListAdapter;
    position = itemPosition;
  }
  
  @Override
  public void onClick(View view)
  {
    BookCoinListAdapter.setSelectedIndex(adapter, position);
    adapter.notifyDataSetChanged();
  }
}
