/*
 * Holds Tokens last in, first out for FormulaParser.tokenize: each push adds a node at head and
 * increments size, and pop removes the head. pushChar builds an operator token and pushString a
 * '#' number token.
 */
package ZendaTix;

//linked-list stack of tokens
public class TokenStack
{
    Node head = null;
    int size = 0;

    public void pushChar(char data)
    {
        if (head == null)
        {
            size++;
            head = new Node(new Token(data));
        }
        else
        {
            size++;
            Node n = new Node(new Token(data));
            n.next = head;
            head = n;
        }
    }

    public void pushString(String data)
    {
        if (head == null)
        {
            size++;
            head = new Node(new Token(data));
        }
        else
        {
            size++;
            Node n = new Node(new Token(data));
            n.next = head;
            head = n;
        }
    }

    public void push(Token data)
    {
        // null is dropped without changing size, so pop results taken past the bottom can be
        // pushed back as they are.
        if (data == null)
        {
            return;
        }

        if (head == null)
        {
            size++;
            head = new Node(data);
        }
        else
        {
            size++;
            Node n = new Node(data);
            n.next = head;
            head = n;
        }
    }

    public Token pop()
    {
        Node n1 = head;

        // An empty stack returns null instead of throwing; tokenize's main loop stops on it.
        if (n1 == null)
        {
            return null;
        }

        size--;
        Token tempToken = n1.token;
        head = n1.next;

        return tempToken;
    }

    public class Node
    {
        Node next = null;
        Token token;

        public Node(Token data)
        {
            token = data;
        }
    }
}
