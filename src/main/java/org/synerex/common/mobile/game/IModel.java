package org.synerex.common.mobile.game;

/**
 * Model of a game, as handed out by a {@link GameProvider}.
 */
public interface IModel {

}
