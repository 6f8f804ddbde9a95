/*
 * Orders FileRecord items newest-first by their getTime value, so sorted record lists run in
 * descending time order.
 */
package com.QZ.mimisend.biz;

import com.QZ.mimisend.bean.FileRecord;

import java.util.Comparator;

    //实现比较器 降序
    public class DescendingComparator implements Comparator<FileRecord> {
        /**
         * Larger getTime sorts first; equal times return 0.
         */
        @Override
        public int compare(FileRecord record, FileRecord other) {
            // For example, times 200 and 100 give -1, which puts the 200 record first.
            if (record.getTime() > other.getTime()) {
                return -1;
            } else if (record.getTime() < other.getTime()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
