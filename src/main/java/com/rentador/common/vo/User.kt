package com.rentador.common.vo

/** The signed-in user as the maker's modules take it. */
class User(val id: String?, val firstName: String?, val lastName: String?)
