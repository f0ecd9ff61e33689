package com.library.dto;

/** The data of answers that carry none. */
public class EmptyDto {
}
