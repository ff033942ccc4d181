package brareLia.shared;

class TokenIdentifier extends Token {
  
  /**
   * Konstruktor.
   * 
   * @param n
   *            Namen eines Identifiers
   */
  TokenIdentifier(String n, int line, int column) {
    // The name is used unchanged as the variable name in assignments and in expressions.
    super(line,column);
    name = n;
  }
  
  final String name;
  
}
