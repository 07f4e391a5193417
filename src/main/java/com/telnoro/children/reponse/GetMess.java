package com.telnoro.children.reponse;

/**
 * A reply that carries only the envelope.
 */
public class GetMess extends BaseEntity {
}
