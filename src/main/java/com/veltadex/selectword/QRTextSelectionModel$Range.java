package com.veltadex.selectword;

public class QRTextSelectionModel$Range {

    final QRTextSelectionModel owner;

    public QRTextSelectionModel$BoundElement start;

    public QRTextSelectionModel$BoundElement end;

    /**
     * start and end are always new objects, never the passed ones. The owner is kept for the
     * model.
     */
    QRTextSelectionModel$Range(final QRTextSelectionModel model, final QRTextSelectionModel$BoundElement _start,
            final QRTextSelectionModel$BoundElement _end) {
        owner = model;
        start = new QRTextSelectionModel$BoundElement();
        end = new QRTextSelectionModel$BoundElement();
        start.copyFrom(_start);
        end.copyFrom(_end);
    }
}
