/*
 * Replaces the index list's item type (cn.ittiger.indexlist, not served): the text whose first letter in pinyin
 * files the item under an index.
 */
package cn.ittiger.indexlist.entity;

public interface BaseEntity {
    String getIndexField();
}
