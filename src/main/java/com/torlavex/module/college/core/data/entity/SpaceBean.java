package com.torlavex.module.college.core.data.entity;

/**
 * The blank gap between two blocks of the home list.
 */
public class SpaceBean {
}
