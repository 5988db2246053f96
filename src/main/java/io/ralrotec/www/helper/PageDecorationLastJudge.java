/*
 * Lets grid layouts ask whether a position ends its page, column or row.
 */
package io.ralrotec.www.helper;

/**
 * 最后一列的判断
 * 用的lastRow，lastColumn去判断也行
 */
public interface PageDecorationLastJudge {
    boolean isPageLast(int pos);
    boolean isLastColumn(int pos);
    boolean isLastRow(int pos);
}
