package com.selmevia.sparrows.Home.Channels.model;

/**
 * Element type of CreateChannelModel's configDataModelList, the channel-form configuration kept
 * with a channel being created. The configuration itself comes from attributes/attributes.json,
 * whose fields are read one by one as ConfigModel into the configurations table; nothing reads or
 * fills this list, so the class has no members of its own.
 */
public class ConfigDataModel {
}
